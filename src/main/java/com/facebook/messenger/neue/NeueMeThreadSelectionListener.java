package com.facebook.messenger.neue;

import com.facebook.messages.model.threads.ThreadViewSpec;

public interface NeueMeThreadSelectionListener {
    /**
     * The second argument is an attribution name and may be null.
     */
    void onThreadSelected(final ThreadViewSpec p0, final String p1);
}
