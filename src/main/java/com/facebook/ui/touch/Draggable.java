package com.facebook.ui.touch;

import android.view.MotionEvent;

/** Something the user can drag: it says whether a drag may start and hears how the drag goes. */
public interface Draggable {
  boolean canStartDrag(MotionEvent event);

  void onDragStarted();

  void onDragFinished();

  void onDragCancelled();
}
