/*
 * Immutable input to thread-name layout: whether the thread's own name may be shown, that name,
 * and the participants' display names.
 */
package com.facebook.messages.ui.name;

import com.google.common.collect.ImmutableList;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ThreadNameInput
{
    /**
     * ThreadNameLayoutProvider checks this flag together with its mode; nothing there checks the
     * name itself for null or empty.
     */
    private final boolean threadNameEnabled;
    private final String threadName;
    private final ImmutableList<String> participantNames;

    public ThreadNameInput(boolean threadNameEnabled, String threadName, ImmutableList<String> participantNames)
    {
        this.threadNameEnabled = threadNameEnabled;
        this.threadName = threadName;
        this.participantNames = participantNames;
    }

    public final boolean isThreadNameEnabled()
    {
        return threadNameEnabled;
    }

    public final String getThreadName()
    {
        return threadName;
    }

    public final ImmutableList<String> getParticipantNames()
    {
        return participantNames;
    }

    @Override
    public String toString(){
    	// Returns only the thread name, which may be null, and leaves out the participant names.
    	return threadName;
    }
}
