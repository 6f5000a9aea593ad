package com.facebook.photos.mediapicker;

import android.graphics.Bitmap;

import com.facebook.ipc.photos.MediaItem;

/** Hands loaded thumbnails to the grid cells of a MediaPickerAdapter. */
final class AdapterThumbnailCallback implements ThumbnailLoadCallback {
  final MediaPickerAdapter adapter;

  AdapterThumbnailCallback(MediaPickerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onThumbnailLoaded(MediaItem item, Bitmap bitmap) {
    adapter.onThumbnailLoaded(item, bitmap);
  }
}
