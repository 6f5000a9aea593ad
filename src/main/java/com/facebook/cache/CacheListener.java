package com.facebook.cache;

/** Hears a disk cache's lookups and writes, with the cache's name. */
public interface CacheListener {

  void onHit(String cacheName);

  void onMiss(String cacheName);

  void onWrite(String cacheName, long bytes);
}
