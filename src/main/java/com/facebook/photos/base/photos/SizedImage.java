package com.facebook.photos.base.photos;

import com.facebook.ui.images.cache.ImageRequest;
import com.facebook.ui.images.fetch.FetchImageParams;

/** One size of a photo, as the image caches key it. */
public class SizedImage {
  private final FetchImageParams params;

  public SizedImage(FetchImageParams params) {
    this.params = params;
  }

  public ImageRequest getImageRequest() {
    return params.getCacheKey();
  }
}
