package com.facebook.ui.media.cache;

import com.facebook.analytics.AnalyticsCounter;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.resource.BinaryResource;

import java.io.IOException;

/**
 * Only writes are measured; every other call goes straight to the delegate.
 */
public final class StatsCache<KeyT extends MediaCacheKey, Resource extends BinaryResource>
  implements ResourceCache<KeyT, Resource>
{
  AnalyticsCounter analyticsLogger;
  private ResourceCache delegate;
  final String countKey;
  final String sizeKey;
  final String timeKey;

  /**
   * The prefix names three counters; for example, "img" gives "img_time", "img_size" and
   * "img_count".
   */
  public StatsCache(ResourceCache<KeyT, ? extends BinaryResource> paramResourceCache, AnalyticsCounter paramAnalyticsCounter, String paramString)
  {
    this.delegate = paramResourceCache;
    this.analyticsLogger = paramAnalyticsCounter;
    this.timeKey = (paramString + "_time");
    this.sizeKey = (paramString + "_size");
    this.countKey = (paramString + "_count");
  }

  @Override
  public final boolean isEnabled()
  {
    return this.delegate.isEnabled();
  }

  @Override
  public final Resource read(KeyT paramKeyT)
  {
    return (Resource)this.delegate.read(paramKeyT);
  }

  @Override
  public final byte[] getBytes(KeyT paramKeyT)
  {
    return this.delegate.getBytes(paramKeyT);
  }

  @Override
  public final boolean contains(KeyT paramKeyT)
  {
    return this.delegate.contains(paramKeyT);
  }

  @Override
  public final Resource write(KeyT paramKeyT, StreamWriter paramStreamWriter)
    throws IOException
  {
    StatsWriter localStatsWriter = new StatsWriter(this, paramStreamWriter);
    return (Resource)this.delegate.write(paramKeyT, localStatsWriter);
  }

  @Override
  public final void clear()
  {
    this.delegate.clear();
  }

  @Override
  public final void trim()
  {
    this.delegate.trim();
  }

  @Override
  public final void addListener(CacheListener paramCacheListener)
  {
    this.delegate.addListener(paramCacheListener);
  }

  @Override
  public final void removeListener(CacheListener paramCacheListener)
  {
    this.delegate.removeListener(paramCacheListener);
  }

  /**
   * Only forwarded; the counter names fixed in the constructor do not change.
   */
  @Override
  public final void setStatsTag(String paramString, AnalyticsLogger paramAnalyticsLogger)
  {
    this.delegate.setStatsTag(paramString, paramAnalyticsLogger);
  }
}
