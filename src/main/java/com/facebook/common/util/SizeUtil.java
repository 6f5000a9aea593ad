/*
 * Scales dips by the screen density and rounds, e.g. 10 dips at density 1.5 give 15 pixels.
 */
package com.facebook.common.util;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public final class SizeUtil {
  private SizeUtil() {}

  public static int dipToPixels(Context context, float dips) {
    return Math.round(dips * context.getResources().getDisplayMetrics().density);
  }
}
