package com.facebook.photos.mediapicker;

import com.facebook.ipc.photos.MediaItem;

import java.util.List;

/** Hears the selected photos of the picker change; gets the selected items, oldest first. */
public interface OnSelectedItemsChangedListener {
  void onSelectedItemsChanged(List<MediaItem> selectedItems);
}
