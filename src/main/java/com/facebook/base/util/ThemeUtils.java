package com.facebook.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.facebook.base.context.ContextUtils;

/** Reads drawables from the current theme. */
public final class ThemeUtils {
  private ThemeUtils() {}

  /** The drawable the theme gives for {@code attr}, or the one of {@code defaultResId}. */
  public static Drawable resolveDrawable(Context context, int attr, int defaultResId) {
    return ContextCompat.getDrawable(context, ContextUtils.resolveResourceId(context, attr, defaultResId));
  }
}
