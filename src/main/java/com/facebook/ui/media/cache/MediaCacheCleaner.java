/*
 * A two-level media cache. get tries the in-memory map first, then reads the encoded bytes through
 * ResourceCache and decodes them with CacheSerializer, keeping the result in memory. put stores in
 * memory and writes the encoding to disk. Memory is bounded by the sum of getValueSize results and
 * trimmed starting with the least recently used entry. Hits, disk hits and misses go to the stats
 * tracker and, when enabled, to the access-pattern logger. Logout, the trim-memory callbacks and
 * the periodic analytics report act on the shared state under the instance lock.
 */
package com.facebook.ui.media.cache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.analytics.cache.CacheStatsTracker;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.analytics.logger.AnalyticsPeriodicReporter;
import com.facebook.analytics.logging.CacheLogger;
import com.facebook.auth.component.AuthComponent;
import com.facebook.cache.FileCache;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.resource.BinaryResource;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Provider;

/**
 * A media cache: decoded values in memory (least recently used first out, limited by the summed
 * value sizes) over a disk cache of their encoded bytes. {@link #clean()} trims the disk cache
 * (daily, from MediaCacheCleanupService); logout empties both levels; low memory empties the
 * memory level.
 */
public abstract class MediaCacheCleaner
    implements AuthComponent, AnalyticsPeriodicReporter, ComponentCallbacks2 {
  private static final Class<?> TAG = MediaCacheCleaner.class;

  private final Clock clock;
  private final CacheStatsTracker statsTracker;
  private final CacheLogger cacheLogger;
  private final ErrorReporter errorReporter;
  private final DiskCacheConfig config;
  private final AnalyticsLogger analyticsLogger;
  private final Provider<TriState> accessPatternLoggingEnabled;
  private final ResourceCache resourceCache;
  private final CacheSerializer serializer;
  private final CacheErrorReporter cacheErrorReporter;

  /**
   * The true flag selects access order, so iteration runs from least to most recently used, which
   * trimMemoryTo relies on. Because get also reorders the map, every access to it is locked.
   */
  private final LinkedHashMap<MediaCacheKey, Object> memory =
      new LinkedHashMap<MediaCacheKey, Object>(16, 0.75f, true);
  /**
   * Sum of getValueSize over the values in memory. It is kept in step on each put, replace, trim
   * and clear.
   */
  private long memorySize;
  private long lastCleanTime;

  public MediaCacheCleaner(
      Clock clock,
      CacheStatsTracker statsTracker,
      CacheLogger cacheLogger,
      ErrorReporter errorReporter,
      DiskCacheConfig config,
      AnalyticsLogger analyticsLogger,
      @Nullable FileCache fileCache,
      Provider<TriState> accessPatternLoggingEnabled,
      ResourceCache resourceCache,
      CacheSerializer serializer,
      CacheErrorReporter cacheErrorReporter) {
    this.clock = clock;
    this.statsTracker = statsTracker;
    this.cacheLogger = cacheLogger;
    this.errorReporter = errorReporter;
    this.config = config;
    this.analyticsLogger = analyticsLogger;
    this.accessPatternLoggingEnabled = accessPatternLoggingEnabled;
    this.resourceCache = resourceCache;
    this.serializer = serializer;
    this.cacheErrorReporter = cacheErrorReporter;
    // The file cache is optional; registration happens only when one is given.
    if (fileCache != null) {
      fileCache.register(this);
    }
  }

  /** The memory taken by a value, in bytes. */
  protected abstract int getValueSize(Object value);

  /** The value for a key from memory, else decoded from disk (then kept in memory); null on a miss. */
  @Nullable
  public final Object get(MediaCacheKey key) {
    Object value;
    synchronized (this) {
      // Only the memory lookup is locked. The disk read and decode below run outside the lock, so
      // two threads can decode the same key, and the later putInMemory replaces the earlier value.
      value = memory.get(key);
    }
    if (value != null) {
      logAccess("hit");
      return value;
    }
    BinaryResource resource = resourceCache.read(key);
    if (resource != null) {
      try {
        // A decode failure is reported as READ_DECODE and then treated as a miss, not thrown.
        value = serializer.read(key, resource);
      } catch (IOException e) {
        cacheErrorReporter.report(CacheErrorCategory.READ_DECODE, TAG, "get", e);
        value = null;
      }
    }
    if (value == null) {
      logAccess("miss");
      return null;
    }
    logAccess("disk_hit");
    putInMemory(key, value);
    return value;
  }

  /** Keeps a value in memory and writes its encoding to disk. */
  public final void put(final MediaCacheKey key, final Object value) {
    // The value goes to memory first, so it is readable at once even if the disk write fails. A
    // write error is only reported, as WRITE_ENCODE.
    putInMemory(key, value);
    try {
      resourceCache.write(key, new StreamWriter() {
        @Override
        public void writeTo(OutputStream os, OutputStream sideBytes) throws IOException {
          serializer.write(key, value, os);
        }
      });
    } catch (IOException e) {
      cacheErrorReporter.report(CacheErrorCategory.WRITE_ENCODE, TAG, "put", e);
    }
  }

  /** Empties the memory level. */
  public final synchronized void clear() {
    memory.clear();
    memorySize = 0;
  }

  /** Trims the disk level to its limits. */
  public final void clean() {
    resourceCache.trim();
    synchronized (this) {
      // The time of the last completed trim, taken from the injected clock, for report.
      lastCleanTime = clock.now();
    }
  }

  private void putInMemory(MediaCacheKey key, Object value) {
    // With the memory level disabled nothing is kept in memory; put still writes to disk.
    if (!config.isEnabled()) {
      return;
    }
    synchronized (this) {
      Object old = memory.put(key, value);
      if (old != null) {
        // When a key is replaced, the old value's size is subtracted first, so memorySize stays
        // the sum of what the map holds.
        memorySize -= getValueSize(old);
      }
      memorySize += getValueSize(value);
      long limit = getMemoryLimit();
      // Two watermarks, both percents of the limit: once the high one is passed, trim down to the
      // low one. Example: limit 1000, max 110 and low 80 means reaching 1101 trims to at most 800.
      if (memorySize > limit * config.getMaxSizeLimit() / 100) {
        trimMemoryTo(limit * config.getLowSizeLimit() / 100);
      }
    }
  }

  /** The memory size limit: the default one, or a share of it while the prefs override is on. */
  private long getMemoryLimit() {
    // A positive prefs ratio scales the default limit as a percent. A default of 8000 with ratio
    // 50 gives 4000; a ratio of 0 or below keeps 8000.
    int ratio = config.getPrefsSizeLimit();
    long limit = config.getDefaultSizeLimit();
    return ratio > 0 ? limit * ratio / 100 : limit;
  }

  private void trimMemoryTo(long size) {
    Iterator<Map.Entry<MediaCacheKey, Object>> iterator = memory.entrySet().iterator();
    // Drops least recently used entries until the total is at most size or the map is empty.
    // Callers must hold the lock.
    while (memorySize > size && iterator.hasNext()) {
      memorySize -= getValueSize(iterator.next().getValue());
      iterator.remove();
    }
  }

  private void logAccess(String event) {
    String name = config.getVersionLabel();
    // Only misses count as misses; hit and disk_hit both count as hits.
    if ("miss".equals(event)) {
      statsTracker.onMiss(name);
    } else {
      statsTracker.onHit(name);
    }
    if (accessPatternLoggingEnabled.get() == TriState.YES) {
      cacheLogger.logCacheEvent(name, event);
    }
  }

  @Override
  public void onLogout() {
    // Logout empties both levels, memory first and then the disk store.
    clear();
    resourceCache.clear();
  }

  @Override
  public synchronized void report(AnalyticsEvent event) {
    String name = config.getVersionLabel();
    // Parameter names carry the config's version label as a prefix, so several caches can report
    // into one event. lastCleanTime is 0 until clean first runs.
    event.addParameter(name + "_memory_count", String.valueOf(memory.size()));
    event.addParameter(name + "_memory_size", String.valueOf(memorySize));
    event.addParameter(name + "_last_clean", String.valueOf(lastCleanTime));
  }

  @Override
  public void onTrimMemory(int level) {
    // From running-low upward, memory is trimmed to half the low watermark. Example: limit 1000
    // with low 80 trims to 400. At background level and above, the whole memory level is then
    // cleared as well.
    if (level >= TRIM_MEMORY_RUNNING_LOW) {
      synchronized (this) {
        trimMemoryTo(getMemoryLimit() * config.getLowSizeLimit() / 100 / 2);
      }
    }
    if (level >= TRIM_MEMORY_BACKGROUND) {
      clear();
    }
  }

  @Override
  public void onLowMemory() {
    clear();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  }
}
