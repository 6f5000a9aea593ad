package com.facebook.photos.mediapicker;

/** Hears ids added to or removed from a MediaSelection. */
public interface MediaSelectionListener {
  void onSelectionChanged(long id, boolean selected);

  /** allowRemove false: a deselected item stays in a grid that shows only selected items. */
  void onSelectionChangedWithRefresh(long id, boolean selected, boolean allowRemove);
}
