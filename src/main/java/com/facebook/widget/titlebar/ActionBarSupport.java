package com.facebook.widget.titlebar;

import android.os.Build;

/**
 * Tells whether screens show the platform action bar (API 11 and later) rather than their own
 * {@link TitleBar}.
 */
public class ActionBarSupport {
  public boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }
}
