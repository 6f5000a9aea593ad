package com.facebook.reflex;

/**
 * Stand-in for the device-only Reflex runtime's scroll state (not app code): what a
 * {@link Scroller} is doing.
 */
public enum ScrollState {
  Idle,
  Dragging,
  Flinging
}
