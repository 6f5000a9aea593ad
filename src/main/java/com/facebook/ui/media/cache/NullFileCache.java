/*
 * Acts as a cache that holds nothing. It reports itself disabled, every lookup returns null or
 * false, write returns null, and clear, trim, listener and stats calls do nothing.
 * SwitchingFileCache uses it whenever no cache directory is available.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.resource.BinaryResource;

final class NullFileCache<KeyT extends MediaCacheKey, Resource extends BinaryResource>
    implements ResourceCache<KeyT, Resource> {

  final SwitchingFileCache owner;

  NullFileCache(SwitchingFileCache owner) {
    this.owner = owner;
  }

  @Override
  public final boolean isEnabled() {
    return false;
  }

  @Override
  public final Resource read(KeyT key) {
    return null;
  }

  @Override
    public final byte[] getBytes(KeyT key) {
    return null;
  }

  @Override
  public final boolean contains(KeyT key) {
    return false;
  }

  @Override
  public final Resource write(KeyT key, StreamWriter out) {
    // The writer is never invoked, so nothing is written anywhere.
    return null;
  }

  @Override
  public final void clear() {

  }

  @Override
  public final void trim() {

  }

  @Override
  public final void addListener(CacheListener listener) {

  }

  @Override
  public final void removeListener(CacheListener listener) {

  }

  @Override
  public final void setStatsTag(String statsTag, AnalyticsLogger statsLogger) {
    // do nothing
  }
}
