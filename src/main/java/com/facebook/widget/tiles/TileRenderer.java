package com.facebook.widget.tiles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a tile's badge over its image: a small circle at the bottom right, blue for this app,
 * dark blue for the other app, with a white ring.
 */
public class TileRenderer {
  private static final int MESSENGER_COLOR = Color.rgb(0, 132, 255);
  private static final int FACEBOOK_COLOR = Color.rgb(59, 89, 152);

  private final View view;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public TileRenderer(View view) {
    this.view = view;
  }

  /** The view's attributes carry nothing for the badge; the view draws without its own background. */
  public void init(AttributeSet attrs, int defStyle) {
    view.setWillNotDraw(false);
  }

  public void draw(Canvas canvas, TileBadge badge, int tileSize) {
    if (badge == null || badge == TileBadge.NONE) {
      return;
    }
    float radius = tileSize / 6f;
    float cx = tileSize - radius;
    float cy = tileSize - radius;
    paint.setColor(Color.WHITE);
    canvas.drawCircle(cx, cy, radius, paint);
    paint.setColor(badge == TileBadge.MESSENGER ? MESSENGER_COLOR : FACEBOOK_COLOR);
    canvas.drawCircle(cx, cy, radius * 0.75f, paint);
  }
}
