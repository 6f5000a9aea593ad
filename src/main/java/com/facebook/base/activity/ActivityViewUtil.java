package com.facebook.base.activity;

import android.app.Activity;
import android.view.View;

/** Views of an activity. */
public final class ActivityViewUtil {
  private ActivityViewUtil() {}

  /** The top view of the activity's window, holding its content and title bar. */
  public static View getRootView(Activity activity) {
    return activity.getWindow().getDecorView();
  }
}
