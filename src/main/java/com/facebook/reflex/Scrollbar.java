package com.facebook.reflex;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A scrollbar's look, read from resources: the thumb drawable, its insets (an integer array of
 * left, top, right, bottom pixels), its width and its gap to the right edge.
 */
public class Scrollbar {
  private final Drawable drawable;
  private final Rect insets;
  private final int width;
  private final int rightPadding;

  public Scrollbar(Resources resources, int drawableId, int insetsArrayId, int widthDimenId,
      int rightPaddingDimenId) {
    drawable = resources.getDrawable(drawableId);
    int[] values = resources.getIntArray(insetsArrayId);
    insets = new Rect(values[0], values[1], values[2], values[3]);
    width = resources.getDimensionPixelSize(widthDimenId);
    rightPadding = resources.getDimensionPixelSize(rightPaddingDimenId);
  }

  public Drawable getDrawable() {
    return drawable;
  }

  public Rect getInsets() {
    return new Rect(insets);
  }

  public int getWidth() {
    return width;
  }

  public int getRightPadding() {
    return rightPadding;
  }
}
