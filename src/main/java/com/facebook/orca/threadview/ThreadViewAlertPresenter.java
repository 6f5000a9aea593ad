package com.facebook.orca.threadview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import javax.annotation.Nullable;

/** Shows an alert sent into a thread: the local text when there is one, else the shared text. */
public class ThreadViewAlertPresenter {
  public void showAlert(Context context, @Nullable String localContent, String peerToPeerContent) {
    String text = !TextUtils.isEmpty(localContent) ? localContent : peerToPeerContent;
    if (TextUtils.isEmpty(text)) {
      return;
    }
    new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
  }
}
