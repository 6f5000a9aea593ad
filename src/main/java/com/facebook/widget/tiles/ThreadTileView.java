/*
 * Shows a thread as up to two user tiles stacked in one frame, the first pinned top-start and the
 * second bottom-end, so they overlap when the frame is smaller than both. setThreadTileViewData
 * maps the first two user keys onto the tiles and ignores any further keys.
 */
package com.facebook.widget.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.user.model.UserKey;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;
import com.google.common.collect.ImmutableList;

/**
 * The tile of a thread: one person's tile, or for a group the first two people's tiles
 * overlapping (top left and bottom right).
 */
public class ThreadTileView extends FrameLayout {
  private final UserTileView firstTile;
  private final UserTileView secondTile;

  public ThreadTileView(Context context) {
    this(context, null);
  }

  public ThreadTileView(Context context, AttributeSet attrs) {
    super(context, attrs);
    firstTile = new UserTileView(context);
    secondTile = new UserTileView(context);
    addView(firstTile, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    addView(secondTile, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    // The second tile starts hidden, which matches the one-person case until data with two or more
    // keys arrives.
    secondTile.setVisibility(GONE);
  }

  public void setThreadTileViewData(ThreadTileViewData data) {
    // Null data is treated like an empty key list, so the first tile gets null params and the
    // second tile is hidden.
    ImmutableList<UserKey> keys = data == null ? ImmutableList.<UserKey>of() : data.getUserKeys();
    firstTile.setParams(keys.isEmpty() ? null : TileParams.forUserKey(keys.get(0)));
    if (keys.size() > 1) {
      secondTile.setParams(TileParams.forUserKey(keys.get(1)));
      secondTile.setVisibility(VISIBLE);
    } else {
      secondTile.setVisibility(GONE);
    }
  }
}
