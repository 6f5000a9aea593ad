package com.facebook.widget;

/** Told after a {@link CustomRelativeLayout} has been laid out, when child bounds are known. */
public interface OnSupportLayoutChangeListener {
  void onLayoutChanged();
}
