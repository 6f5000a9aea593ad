/*
 * Selects whether the thread list runs normally or as a choose dialog.
 */
package com.facebook.orca.threadlist;

public enum ThreadListMode {
    NORMAL,
    CHOOSE_DIALOG
}
