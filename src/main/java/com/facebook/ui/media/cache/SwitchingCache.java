/*
 * Disk storage that sends every operation to one of two implementations chosen by the storage
 * setting: DiskStorageCache when shouldUseDiskStorage is true, SimpleDiskCache otherwise. The
 * setting is read with false as its default. The choice is rechecked on each runOperation under a
 * lock. When the setting has changed, the old delegate is dropped and a new one is built over the
 * same directory and version.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;

import java.io.File;
import java.io.IOException;

import javax.inject.Provider;

public final class SwitchingCache<KeyT extends MediaCacheKey>
  implements DiskStorage<KeyT>
{
  private final CacheErrorReporter cacheErrorReporter;
  private final File cacheDir;
  private final Clock clock;
  private DiskStorage<KeyT> delegate;
  private final ErrorReporter errorReporter;
  /**
   * Setting value the current delegate was built for; compared on each call to detect a change.
   */
  private boolean lastUsedFlag;
  private final Object lock;
  private final Provider<TriState> storageStateProvider;
  private final int version;

  public SwitchingCache(Provider<TriState> storageStateProvider, Clock clock, File cacheDir, int version, ErrorReporter errorReporter, CacheErrorReporter cacheErrorReporter)
  {
    this.storageStateProvider = storageStateProvider;
    this.clock = clock;
    this.cacheDir = cacheDir;
    this.version = version;
    this.errorReporter = errorReporter;
    this.lock = new Object();
    this.cacheErrorReporter = cacheErrorReporter;
  }

  @Override
  public final <T> T runOperation(CacheOperation<KeyT, T> operation)
    throws IOException
  {
    // The lock serialises operations and guards delegate and lastUsedFlag, which currentDelegate
    // may replace.
    synchronized (this.lock)
    {
      T result = currentDelegate().runOperation(operation);
      return result;
    }
  }

  // Recreates the storage whenever the setting has changed since it was built.
  private DiskStorage<KeyT> currentDelegate()
  {
    if (this.lastUsedFlag != shouldUseDiskStorage())
      this.delegate = null;
    if (this.delegate == null)
    {
      // The setting is read again here, so if it changes between the two reads the new delegate
      // matches the newer value.
      this.lastUsedFlag = shouldUseDiskStorage();
      if (this.lastUsedFlag)
        this.delegate = new DiskStorageCache<>(this.clock, this.cacheDir, this.version, this.errorReporter, this.cacheErrorReporter);
      else
        this.delegate = new SimpleDiskCache<>(this.clock, this.cacheDir, this.version, this.cacheErrorReporter);
    }
    return this.delegate;
  }

  private boolean shouldUseDiskStorage()
  {
    return this.storageStateProvider.get().asBoolean(false);
  }
}
