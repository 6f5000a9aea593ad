package com.facebook.reflex.view.pager;

/** One instantiated page of a {@link PageWindow}: its position, adapter item and whether drawn. */
final class PageEntry {
  int position;
  Object item;
  boolean drawn;

  PageEntry(byte unused) {
  }
}
