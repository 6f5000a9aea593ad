package com.facebook.ui.media.cache;

import android.net.Uri;

/**
 * Key of the media caches: the source uri and the string that names the entry on disk and in
 * memory.
 */
public abstract class MediaCacheKey {

  public abstract Uri getUri();

  /** The string that identifies the entry; equal keys give equal strings. */
  public abstract String getCacheKey();
}
