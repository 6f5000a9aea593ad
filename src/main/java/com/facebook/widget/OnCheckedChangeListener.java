package com.facebook.widget;

/** Hears the user turn a PhotoToggleButton on or off. */
public interface OnCheckedChangeListener {
  void onCheckedChanged(boolean checked);
}
