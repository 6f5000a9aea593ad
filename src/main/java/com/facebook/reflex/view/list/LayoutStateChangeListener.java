package com.facebook.reflex.view.list;

/** Told when a {@link LayoutController} starts (true) and ends (false) a layout pass. */
public interface LayoutStateChangeListener {
  void onLayoutStateChanged(boolean inLayout);
}
