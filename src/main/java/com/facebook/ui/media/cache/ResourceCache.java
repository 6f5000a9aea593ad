/*
 * Contract shared by the media cache layers: keyed read and write of binary resources. write takes
 * a StreamWriter that fills a content stream and a side stream, whose bytes getBytes returns. The
 * contract also has housekeeping, listener and statistics hooks.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.resource.BinaryResource;

import java.io.IOException;

public abstract interface ResourceCache<KeyT extends MediaCacheKey, Resource extends BinaryResource>
{
  public abstract void addListener(CacheListener listener);

  public abstract void clear();

  public abstract boolean contains(KeyT key);

  public abstract byte[] getBytes(KeyT key);

  public abstract boolean isEnabled();

  public abstract Resource read(KeyT key);

  public abstract void removeListener(CacheListener listener);

  public abstract void setStatsTag(String statsTag, AnalyticsLogger statsLogger);

  public abstract void trim();

  public abstract Resource write(KeyT key, StreamWriter writer)
    throws IOException;
}
