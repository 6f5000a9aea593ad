/*
 * Chooses whether a thread's own name may replace its participant list.
 */
package com.facebook.messages.ui.name;

public enum ThreadNameMode
{
    USE_THREAD_NAME_IF_AVAILABLE(0),
    USE_PARTICIPANTS_NAMES_ONLY(1);
    
    final int value;
    
    ThreadNameMode(int value) {
        this.value = value;
    }
}
