/*
 * Button listener for a thread list dialog that closes the dialog through cancel(), whatever
 * button index arrives.
 */
package com.facebook.orca.threadlist;

import android.content.DialogInterface;

final class ThreadListDialogCancelListener implements DialogInterface.OnClickListener {
    final ThreadListFragment fragment;

    ThreadListDialogCancelListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Every button cancels the dialog, which triggers its cancel listener.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which index is never read, so positive, negative and neutral buttons all behave
        // alike.
        dialogInterface.cancel();
    }
}
