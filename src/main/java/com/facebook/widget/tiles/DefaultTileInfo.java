package com.facebook.widget.tiles;

/** A placeholder tile: its name, the glyph drawable drawn in it and the background color. */
public final class DefaultTileInfo {
  public final String name;
  public final int drawableResId;
  public final int backgroundColor;

  public DefaultTileInfo(String name, int drawableResId, int backgroundColor) {
    this.name = name;
    this.drawableResId = drawableResId;
    this.backgroundColor = backgroundColor;
  }
}
