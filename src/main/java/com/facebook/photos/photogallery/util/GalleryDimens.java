package com.facebook.photos.photogallery.util;

import android.content.res.Resources;
import android.util.TypedValue;

import com.facebook.R;

/** Screen sizes the tagging flow plans its layout with, in pixels. */
public final class GalleryDimens {
  private GalleryDimens() {
  }

  /** The square a tagged face is zoomed to fill: 200dp, at most half the screen's shorter side. */
  public static float getTouchTargetSize(Resources resources) {
    float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
        resources.getDisplayMetrics());
    int shorterSide = Math.min(resources.getDisplayMetrics().widthPixels,
        resources.getDisplayMetrics().heightPixels);
    return Math.min(size, shorterSide / 2.0f);
  }

  /** The band above the target kept free: the status bar and the tagging instructions, 80dp. */
  public static float getHeaderHeight(Resources resources) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, resources.getDisplayMetrics());
  }

  public static float getFooterHeight(Resources resources) {
    return resources.getDimension(R.dimen.production_gallery_footer_height);
  }
}
