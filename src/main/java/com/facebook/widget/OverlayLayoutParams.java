package com.facebook.widget;

import android.widget.FrameLayout;

/**
 * Layout params of a child of {@link OverlayLayout}. When {@link #anchored}, the child is placed
 * next to the view {@link #anchorId} by the bits of {@link #position}: 1 above the anchor,
 * 2 top edges aligned, 4 below the anchor, 8 bottom edges aligned, 16 left edges aligned,
 * 32 right edges aligned, 64 centred horizontally on the anchor.
 */
public class OverlayLayoutParams extends FrameLayout.LayoutParams {
  public int anchorId;
  public boolean anchored;
  public int position;

  /** Params of the given width (or MATCH_PARENT / WRAP_CONTENT) and wrapped height. */
  public OverlayLayoutParams(int width) {
    super(width, WRAP_CONTENT);
  }
}
