/*
 * Wraps another cache so that each write records its content bytes, its write time and a count of
 * one under counter names built from a prefix. Write wraps the caller's writer in a StatsWriter,
 * which reads this object's counter and key fields once the wrapped write has finished.
 */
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
  /**
   * Package-visible, like the three keys below, because StatsWriter records through them.
   */
  AnalyticsCounter analyticsLogger;
  /**
   * Held as a raw type, so the Resource casts in read and write are unchecked and rely on the
   * delegate's resource type.
   */
  private ResourceCache delegate;
  final String countKey;
  final String sizeKey;
  final String timeKey;

  /**
   * The prefix names three counters; for example, "img" gives "img_time", "img_size" and
   * "img_count".
   */
  public StatsCache(ResourceCache<KeyT, ? extends BinaryResource> delegate, AnalyticsCounter analyticsLogger, String prefix)
  {
    this.delegate = delegate;
    this.analyticsLogger = analyticsLogger;
    this.timeKey = (prefix + "_time");
    this.sizeKey = (prefix + "_size");
    this.countKey = (prefix + "_count");
  }

  @Override
  public final boolean isEnabled()
  {
    return this.delegate.isEnabled();
  }

  @Override
  public final Resource read(KeyT key)
  {
    return (Resource)this.delegate.read(key);
  }

  @Override
  public final byte[] getBytes(KeyT key)
  {
    return this.delegate.getBytes(key);
  }

  @Override
  public final boolean contains(KeyT key)
  {
    return this.delegate.contains(key);
  }

  @Override
  public final Resource write(KeyT key, StreamWriter writer)
    throws IOException
  {
    // Time is measured only around the writer's calls on the content stream, not around the
    // delegate's own work.
    StatsWriter statsWriter = new StatsWriter(this, writer);
    return (Resource)this.delegate.write(key, statsWriter);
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
  public final void addListener(CacheListener listener)
  {
    this.delegate.addListener(listener);
  }

  @Override
  public final void removeListener(CacheListener listener)
  {
    this.delegate.removeListener(listener);
  }

  /**
   * Only forwarded; the counter names fixed in the constructor do not change.
   */
  @Override
  public final void setStatsTag(String statsTag, AnalyticsLogger statsLogger)
  {
    this.delegate.setStatsTag(statsTag, statsLogger);
  }
}
