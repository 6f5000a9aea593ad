package com.facebook.ui.images.cache;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

import javax.annotation.concurrent.Immutable;

/**
 * Wrapper around the normalized form of an image {@link Uri}. Two {@link ImageRequest}s whose
 * uris normalize to the same value share this part of their cache key.
 */
@Immutable
public final class NormalizedUri {
  /**
   * The original {@link ImageRequest} handle for the  {@link Uri}.
   */
  final ImageRequest request;
  /**
   * Never null once constructed; it comes either from the shared lookup or from UriUtil.normalize.
   */
  private final Uri normalizedUri;

  /**
   * Looks up the normalized form of {@code uri}, normalizing and remembering it on a miss.
   */
  public NormalizedUri(ImageRequest request, Uri uri) {
    // The request is stored only; equals and hashCode ignore it.
    this.request = request;
    // The lookup and the store are separate calls, so concurrent misses for one uri may each
    // normalize it and store their own result.
    Uri normalizedUri = ImageRequest.lookupNormalizedUri(uri);
    if (normalizedUri == null) {
      normalizedUri = UriUtil.normalize(uri);
      ImageRequest.rememberNormalizedUri(uri, normalizedUri);
    }
    this.normalizedUri = normalizedUri;
  }
  
  @Override
  public int hashCode() {
    return normalizedUri.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof NormalizedUri) {
      // Only the normalized uris are compared, so wrappers from different requests for the same
      // image are equal.
      return this.normalizedUri.equals(((NormalizedUri) other).normalizedUri);
    } else {
      return false;
    }
  }

  /**
   * Returns the normalized uri.
   *
   * Note that this method is threadsafe but isn't immutable since it return a reference
   * and not a copy.
   */
  public Uri getNormalizedUri() {
    return normalizedUri;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + normalizedUri;
  }
}
