package com.facebook.widget.titlebar;

import android.app.Activity;

/** Sets up the {@link TitleBar} in an activity's layout (see {@link FbTitleBarUtil}). */
public final class TitleBarHelper {
  private TitleBarHelper() {
  }

  public static void initialize(Activity activity) {
    FbTitleBarUtil.setUpTitleBar(activity);
  }
}
