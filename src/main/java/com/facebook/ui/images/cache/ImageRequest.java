package com.facebook.ui.images.cache;

import android.net.Uri;

import com.facebook.ui.media.cache.MediaCacheKey;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

/**
 * Defines a request for an image.
 *
 * This value is used to generate a cache key, define a desired dimension and ImageType.
 *
 */
public final class ImageRequest extends MediaCacheKey {
  /**
   * The {@link ImageDecodeOptions} to use when decoding an image that specifies that its
   * dimensions should be determined automatically.
   */
  public static final ImageDecodeOptions AUTO_SIZE_OPTIONS =
      ImageDecodeOptions.newBuilder()
          .setAutoDimensions(true)
          .build();
  /**
   * The {@link ImageDecodeOptions} to use when decoding an image for use as a thumbnail.
   */
  public static final ImageDecodeOptions THUMBNAIL_OPTIONS =
      ImageDecodeOptions.newBuilder()
          .setDimensions(64, 64)
          .build();
  /**
   * The default {@link ImageDecodeOptions} to use when decoding an image.
   */
  public static final ImageDecodeOptions DEFAULT_OPTIONS =
      ImageDecodeOptions.newBuilder()
          .setAutoDimensions(false)
          .build();

  /**
   * Maps raw URIs to their normalized form, so that {@link NormalizedUri} can reuse the
   * normalization done for an earlier request with the same raw uri.
   */
  private static final android.support.v4.util.LruCache<Uri, Uri> NORMALIZED_URI_CACHE =
      new android.support.v4.util.LruCache<Uri, Uri>(100);

  /**
   * The raw uri is kept for getUri(), but equality, hashing and the cache key all use the
   * normalized form.
   */
  private final Uri uri;
  private final NormalizedUri normalizedUri;
  private final ImageType imageType;
  private final ImageDecodeOptions decodeOptions;
  private final String suffix;

  /**
   * Built lazily. Racing threads may each build it, but they concatenate the same final fields, so
   * they get equal strings; volatile makes a stored key visible to other threads.
   */
  private volatile String cacheKey;

  /**
   * Defaults to a BITMAP request with a null suffix.
   */
  public ImageRequest(Uri uri, ImageDecodeOptions decodeOptions) {
    this(uri, ImageType.BITMAP, decodeOptions, (String) null);
  }

  public ImageRequest(Uri uri, ImageDecodeOptions decodeOptions, String suffix) {
    this(uri, ImageType.BITMAP, decodeOptions, suffix);
  }

  public ImageRequest(Uri uri, ImageType imageType, ImageDecodeOptions decodeOptions) {
    this(uri, imageType, decodeOptions, (String) null);
  }

  /**
   * Build an ImageRequest.
   * @param uri of the image
   * @param imageType describes if the image is bitmap or animated.
   * @param decodeOptions the {@link ImageDecodeOptions} with decode information
   * @param suffix appended to the cache key; may be null
   */
  public ImageRequest(Uri uri, ImageType imageType, ImageDecodeOptions decodeOptions,
                      String suffix) {
    // A null uri or null options fail here, before any normalization or caching is done.
    Preconditions.checkNotNull(uri);
    Preconditions.checkNotNull(decodeOptions);
    this.uri = uri;
    // Hands over this while imageType, decodeOptions and suffix are still unassigned.
    this.normalizedUri = new NormalizedUri(this, uri);
    this.imageType = imageType;
    this.decodeOptions = decodeOptions;
    this.suffix = suffix;
  }

  public ImageType getImageType() {
    return imageType;
  }

  public ImageDecodeOptions getDecodeOptions() {
    return decodeOptions;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public String getCacheKey() {
    if (cacheKey == null) {
      // A null suffix shows up as the text "null", for example "<normalized uri>____null". The key
      // leaves out the type and decode options, so requests that are not equal can still share a
      // key.
      cacheKey = normalizedUri.getNormalizedUri() + "____" + suffix;
    }
    return cacheKey;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof ImageRequest) {
      ImageRequest otherImageRequest = (ImageRequest) other;
      // Uris written differently but normalizing to the same value compare equal here.
      return Objects.equal(normalizedUri, otherImageRequest.normalizedUri) &&
          Objects.equal(imageType, otherImageRequest.imageType) &&
          Objects.equal(suffix, otherImageRequest.suffix) &&
          Objects.equal(decodeOptions, otherImageRequest.decodeOptions);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal requests always hash alike.
    return Objects.hashCode(normalizedUri, decodeOptions, suffix, imageType);
  }

  @Nullable
  static Uri lookupNormalizedUri(Uri uri) {
    return NORMALIZED_URI_CACHE.get(uri);
  }

  static void rememberNormalizedUri(Uri uri, Uri normalizedUri) {
    NORMALIZED_URI_CACHE.put(uri, normalizedUri);
  }
}
