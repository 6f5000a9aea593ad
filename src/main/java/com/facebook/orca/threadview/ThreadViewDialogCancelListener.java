/*
 * Dialog button listener that cancels the dialog, whichever button index it receives.
 */
package com.facebook.orca.threadview;

import android.content.DialogInterface;

final class ThreadViewDialogCancelListener implements DialogInterface.OnClickListener {
  final ThreadViewFragment fragment;

  ThreadViewDialogCancelListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // Cancelling, unlike dismissing, also fires any cancel listener set on the dialog.
    dialog.cancel();
  }
}
