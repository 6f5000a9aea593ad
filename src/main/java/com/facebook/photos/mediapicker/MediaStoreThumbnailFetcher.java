package com.facebook.photos.mediapicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/** Reads the media store's small thumbnails of videos. */
public class MediaStoreThumbnailFetcher {
  private static MediaStoreThumbnailFetcher instance;

  public static synchronized MediaStoreThumbnailFetcher getInstance() {
    if (instance == null) {
      instance = new MediaStoreThumbnailFetcher();
    }
    return instance;
  }

  /** The thumbnail of the video with this media store id, or null when there is none. */
  @SuppressWarnings("deprecation")
  public Bitmap getThumbnail(ContentResolver contentResolver, long videoId,
      BitmapFactory.Options options) {
    return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId,
        MediaStore.Video.Thumbnails.MINI_KIND, options);
  }
}
