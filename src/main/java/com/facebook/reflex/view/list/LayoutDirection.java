package com.facebook.reflex.view.list;

/** Where a list's first item sits: at the top, or at the bottom with later items above it. */
public enum LayoutDirection {
  FROM_TOP,
  FROM_BOTTOM
}
