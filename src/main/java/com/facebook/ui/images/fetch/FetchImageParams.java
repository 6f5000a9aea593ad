package com.facebook.ui.images.fetch;

import android.net.Uri;

import com.facebook.ui.images.cache.ImageDecodeOptions;
import com.facebook.ui.images.cache.ImageRequest;
import com.facebook.ui.images.options.ImageOptions;

import javax.annotation.Nullable;

/** What to fetch for an image view: the image's uri, how to decode it and its size options. */
public final class FetchImageParams {
  private final Uri uri;
  private final ImageDecodeOptions decodeOptions;
  @Nullable private final ImageOptions imageOptions;
  private final ImageRequest cacheKey;

  private FetchImageParams(Builder builder) {
    this.uri = builder.uri;
    this.decodeOptions = builder.decodeOptions;
    this.imageOptions = builder.imageOptions;
    this.cacheKey = uri == null ? null : new ImageRequest(uri, decodeOptions);
  }

  public static Builder newBuilder(Uri uri) {
    return new Builder(uri);
  }

  public Uri getUri() {
    return uri;
  }

  @Nullable
  public ImageOptions getImageOptions() {
    return imageOptions;
  }

  /** The key of the decoded image in the image caches (null without a uri). */
  public ImageRequest getCacheKey() {
    return cacheKey;
  }

  /** Builds FetchImageParams; the decode options default to ImageRequest.DEFAULT_OPTIONS. */
  public static final class Builder {
    private final Uri uri;
    private ImageDecodeOptions decodeOptions = ImageRequest.DEFAULT_OPTIONS;
    private ImageOptions imageOptions;

    Builder(Uri uri) {
      this.uri = uri;
    }

    public Builder setDecodeOptions(ImageDecodeOptions decodeOptions) {
      this.decodeOptions = decodeOptions;
      return this;
    }

    public Builder setImageOptions(ImageOptions imageOptions) {
      this.imageOptions = imageOptions;
      return this;
    }

    public FetchImageParams build() {
      return new FetchImageParams(this);
    }
  }
}
