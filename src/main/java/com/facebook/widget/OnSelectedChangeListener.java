package com.facebook.widget;

/** Hears the user select or deselect something. */
public interface OnSelectedChangeListener {
  void onSelectedChanged(boolean isSelected);
}
