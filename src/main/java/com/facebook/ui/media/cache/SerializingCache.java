/*
 * Keeps each key's content in a file under one directory, running every disk step as a
 * CacheOperation through storage.runOperation. A write first fills a temp file, then commits it
 * with the writer's side bytes, and getBytes later returns those bytes. Reads and writes notify
 * the registered listeners. Analytics use cacheName, which setStatsTag can replace at any time.
 * Trim first evicts entries older than the expiration, then evicts the entries with the smallest
 * timestamps until the total fits a limit derived from the directory's usable space.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.cache.CacheAnalytics;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.resource.CacheResource;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;
import com.facebook.ui.logging.CacheUiLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The disk cache over one directory: entries are content files written through a temp file, with
 * the writer's side bytes kept in the entry's LRU file. Trimming removes stale files, expired
 * entries and then the least recently used ones until the cache fits its size limit.
 */
public class SerializingCache<KeyT extends MediaCacheKey> implements ResourceCache<KeyT, CacheResource> {
  private static final Class<?> TAG = SerializingCache.class;

  private final DiskStorage<KeyT> storage;
  private final ErrorReporter errorReporter;
  private final CacheUiLogger uiLogger;
  private final CacheAnalytics analytics;
  private final Clock clock;
  private final CacheConfig config;
  private final File directory;
  private final CacheErrorReporter cacheErrorReporter;
  private final CacheInsertFailureLogger insertFailureLogger;
  /**
   * A copy-on-write list lets listeners be added or removed while read or write is iterating it on
   * another thread.
   */
  private final List<CacheListener> listeners = new CopyOnWriteArrayList<CacheListener>();
  /**
   * Volatile, so a name set by setStatsTag on one thread is seen by reads, writes and trims
   * running on others.
   */
  private volatile String cacheName;

  public SerializingCache(
      DiskStorage<KeyT> storage,
      ErrorReporter errorReporter,
      CacheUiLogger uiLogger,
      CacheAnalytics analytics,
      Clock clock,
      String cacheName,
      CacheConfig config,
      File directory,
      CacheErrorReporter cacheErrorReporter) {
    this.storage = storage;
    this.errorReporter = errorReporter;
    this.uiLogger = uiLogger;
    this.analytics = analytics;
    this.clock = clock;
    this.cacheName = cacheName;
    this.config = config;
    this.directory = directory;
    this.cacheErrorReporter = cacheErrorReporter;
    this.insertFailureLogger =
        new CacheInsertFailureLogger(config.getShouldWtfOnWriteError(), directory);
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public CacheResource read(final KeyT key) {
    File file;
    try {
      // An I/O error during lookup is reported and then treated as a miss, so read returns null
      // instead of throwing.
      file = storage.runOperation(new CacheOperation<KeyT, File>() {
        @Override
        public File execute(DiskStorageOperations operations) {
          return operations.getFileIfExists(key);
        }
      });
    } catch (IOException e) {
      cacheErrorReporter.report(CacheErrorCategory.GENERIC_IO, TAG, "read", e);
      file = null;
    }
    // Each registered listener gets exactly one hit or miss per read.
    for (CacheListener listener : listeners) {
      if (file != null) {
        listener.onHit(cacheName);
      } else {
        listener.onMiss(cacheName);
      }
    }
    return file == null ? null : new CacheResource(file);
  }

  @Override
  public byte[] getBytes(final KeyT key) {
    try {
      return storage.runOperation(new CacheOperation<KeyT, byte[]>() {
        @Override
        public byte[] execute(DiskStorageOperations operations) throws IOException {
          // A key without an entry gives null. Otherwise the result is the side bytes stored when
          // the entry was committed.
          return operations.hasResource(key) ? operations.getMetadata(key) : null;
        }
      });
    } catch (IOException e) {
      // Any I/O error reads as "no metadata".
      return null;
    }
  }

  @Override
  public boolean contains(final KeyT key) {
    try {
      return storage.runOperation(new CacheOperation<KeyT, Boolean>() {
        @Override
        public Boolean execute(DiskStorageOperations operations) {
          return operations.hasResource(key);
        }
      });
    } catch (IOException e) {
      // An I/O error counts as "not cached".
      return false;
    }
  }

  /**
   * Writes the content through a temp file that is renamed into place when the writer is done. A
   * failed write leaves no entry behind and is rethrown.
   */
  @Override
  public CacheResource write(final KeyT key, final StreamWriter writer) throws IOException {
    final File temp;
    try {
      temp = storage.runOperation(new CacheOperation<KeyT, File>() {
        @Override
        public File execute(DiskStorageOperations operations) throws IOException {
          return operations.createTempFile(key);
        }
      });
    } catch (IOException e) {
      // The temp file could not be created, so nothing exists to delete. The failure is only
      // logged and rethrown.
      handleWriteFailure(e);
      throw e;
    }

    // Collects what the writer puts in its second stream. These bytes become the entry's metadata
    // at commit.
    final ByteArrayOutputStream sideBytes = new ByteArrayOutputStream();
    try {
      OutputStream out = new FileOutputStream(temp);
      try {
        // The stream is closed before the commit so the file is complete when it is moved into
        // place. The finally block also closes it when writeTo throws.
        writer.writeTo(out, sideBytes);
      } finally {
        out.close();
      }
      File file = storage.runOperation(new CacheOperation<KeyT, File>() {
        @Override
        public File execute(DiskStorageOperations operations) {
          return operations.commitFile(key, temp, sideBytes.toByteArray());
        }
      });
      // The size is taken from the committed file. This is the number that analytics and the
      // listeners receive.
      long size = file.length();
      analytics.onWrite(cacheName, size);
      uiLogger.onCacheFileWritten(cacheName, file);
      for (CacheListener listener : listeners) {
        listener.onWrite(cacheName, size);
      }
      return new CacheResource(file);
    } catch (IOException e) {
      // Deletes the temp file of the failed write. An IOException from either writeTo or the
      // commit lands here.
      temp.delete();
      handleWriteFailure(e);
      throw e;
    }
  }

  private void handleWriteFailure(IOException e) {
    insertFailureLogger.handleInsertFailure(e);
    // The soft report goes out only when the setting is exactly YES. NO and UNSET skip it, though
    // the failure logger still runs.
    if (config.getShouldWtfOnWriteError().get() == TriState.YES) {
      errorReporter.softReport(TAG.getSimpleName(), "write to " + directory + " failed", e);
    }
  }

  @Override
  public void clear() {
    try {
      storage.runOperation(new CacheOperation<KeyT, Void>() {
        @Override
        public Void execute(DiskStorageOperations operations) {
          operations.clearAll();
          return null;
        }
      });
    } catch (IOException e) {
      cacheErrorReporter.report(CacheErrorCategory.GENERIC_IO, TAG, "clear", e);
    }
  }

  @Override
  public void trim() {
    // The limit depends on the space currently free in the directory, so each trim recomputes it.
    final long maxSize = config.getMaxSize(directory.getUsableSpace());
    // A negative expiration turns off age-based eviction; see the check on each entry below.
    final long expiration = config.getExpirationMillis();
    // One clock reading serves every entry, so all ages are measured against the same moment.
    final long now = clock.now();
    try {
      storage.runOperation(new CacheOperation<KeyT, Void>() {
        @Override
        public Void execute(DiskStorageOperations operations) {
          operations.scheduleCleanup();
          List<CacheEntry> entries = new ArrayList<CacheEntry>();
          long total = 0;
          Iterator<CacheEntry> iterator = operations.getEntries();
          while (iterator.hasNext()) {
            CacheEntry entry = iterator.next();
            // Example: with expiration 1000 and now 5000, an entry stamped 3999 is 1001 ms old and
            // is evicted. One stamped 4000 is exactly 1000 ms old and is kept, because the test is
            // strictly greater than.
            if (expiration >= 0 && now - entry.getTimestamp() > expiration) {
              evict(operations, entry);
            } else {
              entries.add(entry);
              // Only the entries kept count toward the total, so expired ones no longer weigh
              // against the limit.
              total += entry.getSize();
            }
          }
          if (total > maxSize) {
            Collections.sort(entries, new Comparator<CacheEntry>() {
              @Override
              public int compare(CacheEntry a, CacheEntry b) {
                // Orders by timestamp, oldest first. Taking the sign of the long difference,
                // rather than casting it to int, keeps the order right when the gap exceeds the
                // int range.
                long diff = a.getTimestamp() - b.getTimestamp();
                return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
              }
            });
            for (CacheEntry entry : entries) {
              // Stops once the total fits. Example: with a limit of 100 and entries of 60, 50 and
              // 40 (oldest first, total 150), evicting 60 leaves 90 and the loop ends, so 50 and
              // 40 stay.
              if (total <= maxSize) {
                break;
              }
              long freed = evict(operations, entry);
              // A removal that frees nothing leaves the total unchanged, and eviction moves on to
              // the next entry.
              if (freed > 0) {
                total -= freed;
              }
            }
          }
          return null;
        }
      });
    } catch (IOException e) {
      // Failures are reported under the eviction category and swallowed, so trim never throws.
      cacheErrorReporter.report(CacheErrorCategory.EVICTION, TAG, "trim", e);
    }
  }

  private long evict(DiskStorageOperations operations, CacheEntry entry) {
    long freed = operations.removeEntry(entry);
    // Only removals that actually freed bytes are reported as evictions.
    if (freed > 0) {
      analytics.onEviction(cacheName, freed);
    }
    return freed;
  }

  @Override
  public void addListener(CacheListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(CacheListener listener) {
    listeners.remove(listener);
  }

  /** Analytics of this cache are reported under {@code statsTag} from now on. */
  @Override
  public void setStatsTag(String statsTag, AnalyticsLogger statsLogger) {
    this.cacheName = statsTag;
  }
}
