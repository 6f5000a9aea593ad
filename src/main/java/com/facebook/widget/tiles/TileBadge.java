package com.facebook.widget.tiles;

/** The badge drawn on the corner of a user tile: which app the user is on, or none. */
public enum TileBadge {
  MESSENGER,
  FACEBOOK,
  NONE
}
