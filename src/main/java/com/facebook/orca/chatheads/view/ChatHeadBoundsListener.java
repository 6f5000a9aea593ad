package com.facebook.orca.chatheads.view;

import android.graphics.Rect;

/** Told where the dragged chat heads are on the screen after each move. */
public interface ChatHeadBoundsListener {
  void onBoundsChanged(Rect bounds);
}
