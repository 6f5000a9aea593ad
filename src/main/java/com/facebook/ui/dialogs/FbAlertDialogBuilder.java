package com.facebook.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialog builder: the platform builder for the given context. */
public class FbAlertDialogBuilder extends AlertDialog.Builder {
  public FbAlertDialogBuilder(Context context) {
    super(context);
  }
}
