package com.facebook.orca.data;

import com.facebook.orca.cache.ThreadsCache;

import javax.inject.Inject;

/** The messaging data kept on the device, which the internal settings can drop. */
public class OrcaDataManager {
  private final ThreadsCache threadsCache;

  @Inject
  public OrcaDataManager(ThreadsCache threadsCache) {
    this.threadsCache = threadsCache;
  }

  /** Drops the threads and messages kept in memory, so the next screens fetch them again. */
  public void clearCache() {
    threadsCache.clear();
  }
}
