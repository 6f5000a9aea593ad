/*
 * Forwards a view click to the fragment's event listener as a dismiss request, and ignores the
 * click when no listener is set.
 */
package com.facebook.orca.threadlist;

import android.view.View;

final class ThreadListSecondaryClickListener implements View.OnClickListener {
    final ThreadListFragment fragment;

    ThreadListSecondaryClickListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.eventListener != null) {
            this.fragment.eventListener.onDismiss();
        }
    }
}
