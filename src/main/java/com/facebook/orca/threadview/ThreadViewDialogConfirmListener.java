/*
 * Confirm-button listener for a thread action dialog. It passes the summary captured at
 * construction to the fragment on click and ignores which button was pressed.
 */
package com.facebook.orca.threadview;

import android.content.DialogInterface;

import com.facebook.orca.threads.ThreadSummary;

final class ThreadViewDialogConfirmListener implements DialogInterface.OnClickListener {
  final ThreadViewFragment fragment;
  /**
   * Captured when the dialog is built, so the action applies to that summary.
   */
  final ThreadSummary summary;

  ThreadViewDialogConfirmListener(ThreadViewFragment fragment,
      ThreadSummary summary) {
    this.fragment = fragment;
    this.summary = summary;
  }

  public final void onClick(DialogInterface dialog, int which) {
    ThreadViewFragment.onThreadActionConfirmed(fragment, summary);
  }
}
