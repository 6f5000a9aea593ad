package com.facebook.zero.ui;

import android.os.Parcelable;

/** Hears the answer to a zero-rating dialog; onConfirm gets the data given to showDialog. */
public interface ZeroDialogListener {
  void onConfirm(Parcelable data);

  void onCancel();
}
