/*
 * Static helpers over Message: a publicity check, a sort timestamp, the gap between two messages
 * and a sender-key comparison; getInstance returns a new instance on each call.
 */
package com.facebook.messages.model.threads;

import com.google.common.base.Objects;

import javax.inject.Inject;

public final class ThreadMessageUtil
{
    private static ThreadMessageUtil create()
    {
        return new ThreadMessageUtil();
    }

    @Inject
    public ThreadMessageUtil() {}

    public static ThreadMessageUtil getInstance()
    {
        return create();
    }

    public static boolean isPublicThread(Message message)
    {
        return Publicity.PUBLIC.equals(message.getPublicity());
    }

    public static long getSortTimestamp(Message message)
    {
        // Takes the sent timestamp only when present and earlier, so the result is the smaller of
        // the two: sent 1000 with timestamp 1500 gives 1000, sent 2000 gives 1500.
        return message.hasSentTimestamp() && message.getSentTimestampMs() < message.getTimestampMs() ? message.getSentTimestampMs() : message.getTimestampMs();
    }

    public static long getTimeDifference(Message message, Message message1)
    {
        return Math.abs(getSortTimestamp(message) - getSortTimestamp(message1));
    }

    public static boolean hasSameParticipantKey(Message message, Message message1)
    {
        // Null-safe comparison of the two senders' user keys; the senders themselves must be
        // non-null.
        return Objects.equal(message.getSender().getUserKey(), message1.getSender().getUserKey());
    }
}
