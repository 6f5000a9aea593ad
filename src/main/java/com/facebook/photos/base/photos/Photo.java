package com.facebook.photos.base.photos;

import com.facebook.ui.images.fetch.FetchImageParams;

/** A photo shown in the gallery. */
public interface Photo {
  long getId();

  /** What to fetch to show the photo at the given size (null when it has no image). */
  FetchImageParams getImageParams(PhotoSize size);
}
