package com.facebook.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/** The default body text size in pixels (14sp scaled by the user's font setting). */
public final class TextSizeUtil {
  private static final float DEFAULT_TEXT_SIZE_SP = 14f;

  private TextSizeUtil() {}

  public static int getDefaultTextSize(Resources resources) {
    return Math.round(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, resources.getDisplayMetrics()));
  }
}
