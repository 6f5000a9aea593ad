package com.facebook.photos.mediapicker;

import android.graphics.Bitmap;

import com.facebook.ipc.photos.MediaItem;

/** Gets the thumbnails the ThumbnailController loaded, on the main thread. */
public interface ThumbnailLoadCallback {
  void onThumbnailLoaded(MediaItem item, Bitmap bitmap);
}
