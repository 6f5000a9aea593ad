package com.facebook.messenger.neue;

import com.facebook.messages.model.threads.ThreadViewSpec;

public interface NeueMeThreadSelectionListener {
    /**
     * trigger is an attribution name and may be null.
     */
    void onThreadSelected(final ThreadViewSpec threadViewSpec, final String trigger);
}
