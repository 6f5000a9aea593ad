package com.facebook.widget.images.zoomableimageview;

import android.graphics.PointF;

/** Hears a ZoomableImageView's photo move on screen and taps on it (view coordinates). */
public interface ZoomListener {
  void onZoomChanged();

  void onSingleTap(PointF point);

  void onLongPress(PointF point);
}
