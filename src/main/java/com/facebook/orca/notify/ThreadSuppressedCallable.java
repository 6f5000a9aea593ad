/*
 * Runs on the UI thread for shouldSuppressForThread, boxing the manager's current-activity check
 * for threadId so the waiting worker thread can read it from the future.
 */
package com.facebook.orca.notify;

import java.util.concurrent.Callable;

final class ThreadSuppressedCallable implements Callable
{
    final InAppNotificationManager manager;
    final String threadId;

    ThreadSuppressedCallable(InAppNotificationManager manager, String threadId)
    {
        this.manager = manager;
        this.threadId = threadId;
    }

    @Override
    public final Object call()
    {
        return computeSuppressed();
    }

    private Boolean computeSuppressed()
    {
        return Boolean.valueOf(manager.isSuppressedOnUiThread(threadId));
    }
}
