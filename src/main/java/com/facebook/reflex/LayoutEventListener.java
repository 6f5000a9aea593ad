package com.facebook.reflex;

/** Hears each scroll update of a list: its state, top, unclamped position and velocity. */
public interface LayoutEventListener {
  void onScrollUpdate(ScrollState scrollState, float top, float actualPosition, float velocity);
}
