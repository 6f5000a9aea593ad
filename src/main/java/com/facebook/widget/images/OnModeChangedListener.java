package com.facebook.widget.images;

/** Hears a UrlImage switch between placeholder and loaded image. */
public interface OnModeChangedListener {
  void onModeChanged(ImageMode newMode);
}
