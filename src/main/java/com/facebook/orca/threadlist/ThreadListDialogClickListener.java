/*
 * Deletes the captured thread through the fragment when any button of its dialog is pressed, since
 * the button index is not consulted.
 */
package com.facebook.orca.threadlist;

import android.content.DialogInterface;

import com.facebook.orca.threads.ThreadSummary;

final class ThreadListDialogClickListener implements DialogInterface.OnClickListener {
    final ThreadListFragment fragment;
    final ThreadSummary summary;

    ThreadListDialogClickListener(ThreadListFragment threadListFragment, ThreadSummary threadSummary) {
        this.fragment = threadListFragment;
        this.summary = threadSummary;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ThreadListFragment.deleteThread(this.fragment, this.summary);
    }
}
