/*
 * Lays children out as a FrameLayout does, then moves each visible child whose params are
 * OverlayLayoutParams, marked anchored, with an anchor found that is not the child itself. The
 * anchor's bounds are turned into this layout's coordinates and the child is placed against them,
 * keeping its measured size. Only the first set vertical bit (1, 2, 4, 8) and the first set
 * horizontal bit (16, 32, 64) apply; an axis with no bit keeps the position from the frame pass.
 */
package com.facebook.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children may float over the others next to an anchor view inside it (see
 * {@link OverlayLayoutParams}); other children are laid out as in a FrameLayout.
 */
public class OverlayLayout extends FrameLayout {
  /**
   * Reused on every pass, so layout allocates no Rect.
   */
  private final Rect anchorRect = new Rect();

  public OverlayLayout(Context context) {
    super(context);
  }

  public OverlayLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Runs first so that every child has a frame position, which is kept on any axis the anchor
    // bits leave alone.
    super.onLayout(changed, left, top, right, bottom);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof OverlayLayoutParams)) {
        continue;
      }
      OverlayLayoutParams params = (OverlayLayoutParams) child.getLayoutParams();
      View anchor = params.anchored ? findViewById(params.anchorId) : null;
      if (anchor == null || anchor == child) {
        continue;
      }
      anchor.getDrawingRect(anchorRect);
      // The drawing rect is in the anchor's own coordinates; this converts it to this layout's,
      // since the anchor may sit deep in nested views.
      offsetDescendantRectToMyCoords(anchor, anchorRect);
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      int childLeft = child.getLeft();
      int childTop = child.getTop();
      // For example, anchor top 200 and child height 50 with bit 1 give childTop 150; with
      // position 5 (bits 1 and 4) only bit 1 applies.
      if ((params.position & 1) != 0) {
        childTop = anchorRect.top - height;
      } else if ((params.position & 2) != 0) {
        childTop = anchorRect.top;
      } else if ((params.position & 4) != 0) {
        childTop = anchorRect.bottom;
      } else if ((params.position & 8) != 0) {
        childTop = anchorRect.bottom - height;
      }
      if ((params.position & 16) != 0) {
        childLeft = anchorRect.left;
      } else if ((params.position & 32) != 0) {
        childLeft = anchorRect.right - width;
      } else if ((params.position & 64) != 0) {
        // For example, anchor left 100 and right 300 give centerX 200, so a child 80 wide gets
        // childLeft 160.
        childLeft = anchorRect.centerX() - width / 2;
      }
      child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }
  }
}
