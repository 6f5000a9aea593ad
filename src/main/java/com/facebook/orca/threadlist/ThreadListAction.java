/*
 * Base type for a thread list operation that runs when execute is called.
 */
package com.facebook.orca.threadlist;

public abstract class ThreadListAction {
    public abstract void execute();
}
