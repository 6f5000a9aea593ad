package com.facebook.orca.chatheads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.R;

/**
 * The remove target shown at the bottom of the screen while the chat heads are dragged: chat heads
 * dropped on it are removed. Holds the tracker of the drag.
 */
final class DismissTargetController {
  private final WindowManager windowManager;
  private final TextView targetView;
  private final WindowManager.LayoutParams params;
  private final DragTracker tracker = new DragTracker();
  private boolean shown;

  DismissTargetController(Context context, WindowManager windowManager, int size, int screenWidth,
      int screenHeight) {
    this.windowManager = windowManager;
    targetView = new TextView(context);
    targetView.setText(R.string.chat_heads_remove_target);
    targetView.setGravity(Gravity.CENTER);
    targetView.setTextColor(Color.WHITE);
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(0xCC333333);
    targetView.setBackground(circle);
    params = OverlayWindowParams.create(size, size);
    params.x = (screenWidth - size) / 2;
    params.y = screenHeight - size * 2;
  }

  DragTracker getTracker() {
    return tracker;
  }

  void show() {
    if (!shown) {
      windowManager.addView(targetView, params);
      shown = true;
    }
  }

  void hide() {
    if (shown) {
      windowManager.removeView(targetView);
      shown = false;
    }
  }

  Rect getBounds() {
    return new Rect(params.x, params.y, params.x + params.width, params.y + params.height);
  }

  /** True when the shown target overlaps the given chat-head bounds. */
  boolean contains(Rect bounds) {
    return shown && Rect.intersects(getBounds(), bounds);
  }
}
