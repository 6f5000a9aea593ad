/*
 * Wraps a ProgressDialog that is created on show and dropped on hide, so a repeated show adds no
 * second dialog and hide does nothing when none is shown.
 */
package com.facebook.fbservice.ops;

import android.app.ProgressDialog;
import android.content.Context;

/** Shows a modal progress dialog with the given message while an operation runs. */
public class DialogProgressIndicator implements ProgressIndicator {
  private final Context context;
  private final int messageResId;
  private ProgressDialog dialog;

  public DialogProgressIndicator(Context context, int messageResId) {
    this.context = context;
    this.messageResId = messageResId;
  }

  @Override
  public void show() {
    if (dialog == null) {
      // Indeterminate and not cancelable, so the user cannot dismiss it while the operation runs.
      dialog = ProgressDialog.show(context, null, context.getString(messageResId), true, false);
    }
  }

  @Override
  public void hide() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }
  }
}
