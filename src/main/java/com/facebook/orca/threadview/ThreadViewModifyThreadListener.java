/*
 * Connects modify-thread events to the fragment: a change is applied, a cancel leaves the
 * conversation, and closing refreshes the title bar.
 */
package com.facebook.orca.threadview;

import com.facebook.orca.server.ModifyThreadParams;

final class ThreadViewModifyThreadListener implements ThreadModifyListener {
  final ThreadViewFragment fragment;

  ThreadViewModifyThreadListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onModifyThread(ModifyThreadParams params) {
    ThreadViewFragment.modifyThread(fragment, params);
  }

  public final void onCancelled() {
    // Cancelling here leads to leaveConversation rather than just closing.
    ThreadViewFragment.leaveConversation(fragment);
  }

  public final void onDialogClosed() {
    fragment.updateTitleBar();
  }
}
