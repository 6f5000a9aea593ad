package com.facebook.orca.emoji;

import android.content.Context;
import android.util.DisplayMetrics;

import javax.inject.Inject;

/** The size of the screen, in pixels, as the app's resources see it now. */
public class ScreenMetrics {
  private final Context context;

  @Inject
  public ScreenMetrics(Context context) {
    this.context = context;
  }

  private DisplayMetrics metrics() {
    return context.getResources().getDisplayMetrics();
  }

  public int getScreenWidth() {
    return metrics().widthPixels;
  }

  public int getScreenHeight() {
    return metrics().heightPixels;
  }
}
