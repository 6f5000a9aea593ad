/*
 * Renders a DefaultTileInfo into a new bitmap-backed drawable. The background color fills the
 * bitmap and the resource glyph is drawn centred on it.
 */
package com.facebook.widget.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.inject.InjectorApi;

/** Draws placeholder tiles: the tile's glyph centred on its background color, at a given size. */
public class TileDrawableFactory {
  private final Resources resources;

  public TileDrawableFactory(Resources resources) {
    this.resources = resources;
  }

  public static TileDrawableFactory getInstance(InjectorApi injector) {
    return new TileDrawableFactory(injector.getInstance(Resources.class));
  }

  public Drawable createDrawable(DefaultTileInfo info, int width, int height) {
    // Each side is at least one pixel, because Bitmap.createBitmap rejects a zero size.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(info.backgroundColor);
    Drawable glyph = resources.getDrawable(info.drawableResId);
    // A glyph with no intrinsic size fills the tile. Otherwise it keeps its size, capped at the
    // tile's. For example, a 48-pixel glyph in a 64-pixel tile sits at left (64-48)/2 = 8.
    int glyphWidth = Math.min(width, glyph.getIntrinsicWidth() > 0 ? glyph.getIntrinsicWidth() : width);
    int glyphHeight = Math.min(height, glyph.getIntrinsicHeight() > 0 ? glyph.getIntrinsicHeight() : height);
    int left = (width - glyphWidth) / 2;
    int top = (height - glyphHeight) / 2;
    glyph.setBounds(left, top, left + glyphWidth, top + glyphHeight);
    glyph.draw(canvas);
    return new BitmapDrawable(resources, bitmap);
  }
}
