package com.facebook.widget.images.zoomableimageview;

/** Hears the end of one animateZoomAndPan of a ZoomableImageView (heard once, then dropped). */
public interface ZoomAndPanListener {
  void onAnimationEnd();
}
