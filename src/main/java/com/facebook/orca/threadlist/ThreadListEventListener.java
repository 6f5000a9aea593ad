/*
 * Callbacks the thread list sends for load-more, retry and dismiss clicks.
 */
package com.facebook.orca.threadlist;

public interface ThreadListEventListener {
    void onLoadMore();

    void onRetry();

    void onDismiss();
}
