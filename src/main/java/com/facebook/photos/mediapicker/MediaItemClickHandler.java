package com.facebook.photos.mediapicker;

import com.facebook.ipc.photos.MediaItem;

/** What the picker does when an item is clicked (for example opening it in the gallery). */
public interface MediaItemClickHandler {
  void onMediaItemClicked(MediaItem item);
}
