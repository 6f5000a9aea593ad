package com.facebook.photos.mediapicker;

import com.facebook.ipc.photos.MediaItem;

/** What the picker does when an item is long-clicked. */
public interface MediaItemLongClickHandler {
  void onMediaItemLongClicked(MediaItem item);
}
