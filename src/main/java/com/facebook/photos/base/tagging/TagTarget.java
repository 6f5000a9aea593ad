package com.facebook.photos.base.tagging;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Something on a photo that a tag can point at. Coordinates are fractions of the photo's width
 * and height (0 to 1).
 */
public interface TagTarget {
  RectF getBounds();

  PointF getCenter();

  /** Where the tag's arrow points: the bottom centre of the target. */
  PointF getAnchor();
}
