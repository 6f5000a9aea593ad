package com.facebook.photos.photogallery.util;

import android.view.View;

/**
 * The view property calls of the gallery: setVisibility, which nineoldandroids' ViewHelper lacks,
 * and the nineoldandroids ones the same callers use.
 */
public final class ViewHelper {
  private ViewHelper() {
  }

  public static void setVisibility(View view, int visibility) {
    view.setVisibility(visibility);
  }

  public static void setAlpha(View view, float alpha) {
    com.nineoldandroids.view.ViewHelper.setAlpha(view, alpha);
  }

  public static void setTranslationX(View view, float translationX) {
    com.nineoldandroids.view.ViewHelper.setTranslationX(view, translationX);
  }

  public static void setTranslationY(View view, float translationY) {
    com.nineoldandroids.view.ViewHelper.setTranslationY(view, translationY);
  }
}
