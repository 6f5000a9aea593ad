package com.facebook.common.executors;

import android.os.Looper;

/** Checks which thread the caller is on; the assertions throw when it is the wrong one. */
public class UiThreadAssertor {
  public boolean isUiThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  public void assertOnUiThread() {
    if (!isUiThread()) {
      throw new IllegalStateException("Must be called on the UI thread");
    }
  }

  public void assertNotOnUiThread() {
    if (isUiThread()) {
      throw new IllegalStateException("Must not be called on the UI thread");
    }
  }
}
