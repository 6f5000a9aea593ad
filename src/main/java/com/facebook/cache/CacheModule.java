package com.facebook.cache;

import com.facebook.inject.AbstractModule;

/** Binds the memory manager that the in-memory caches register with. */
public class CacheModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(CacheMemoryManager.class).toProvider(new CacheMemoryManagerProvider());
    bind(FileCache.class).toProvider(new CacheMemoryManagerProvider());
  }
}
