package com.facebook.user.tiles;

/** Where a tile's picture comes from: the user's PicSquare, or the user's key (a graph picture URL). */
public enum TileParamsSource {
  PIC_SQUARE,
  USER_KEY
}
