/*
 * Wraps a uri in a MediaCacheKey whose string key is the uri's text.
 */
package com.facebook.ui.media.cache;

import android.net.Uri;

/** Makes cache keys for plain media uris: the key string is the uri's text. */
public class CacheKeyFactory {

  public MediaCacheKey create(final Uri uri) {
    return new UriCacheKey(uri);
  }

  private static final class UriCacheKey extends MediaCacheKey {
    private final Uri uri;

    UriCacheKey(Uri uri) {
      this.uri = uri;
    }

    @Override
    public Uri getUri() {
      return uri;
    }

    @Override
    public String getCacheKey() {
      return uri.toString();
    }

    @Override
    public boolean equals(Object other) {
      // Equality and hash follow the uri, so keys made from equal uris find the same entry in a
      // hash map such as the memory level.
      return other instanceof UriCacheKey && ((UriCacheKey) other).uri.equals(uri);
    }

    @Override
    public int hashCode() {
      return uri.hashCode();
    }
  }
}
