package com.facebook.orca.database;

import com.facebook.auth.userscope.UserScoped;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.cache.ReadStateStore;
import com.facebook.orca.cache.ThreadsCache;

/**
 * The messaging local store: one ThreadsCache and ReadStateStore per user scope (dropped at
 * logout), and the DatabaseServiceFilter over them.
 */
public class DatabaseModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ThreadsCache.class).toProvider(new ThreadsCacheProvider()).in(UserScoped.class);
    bind(ReadStateStore.class).toProvider(new ReadStateStoreProvider()).in(UserScoped.class);
    bind(DatabaseServiceFilter.class).toProvider(new DatabaseServiceFilterProvider());
  }

  /** Provides an empty ThreadsCache. */
  static class ThreadsCacheProvider extends AbstractProvider<ThreadsCache> {
    @Override
    public ThreadsCache get() {
      return new ThreadsCache();
    }
  }

  /** Provides the read-state store over the user's ThreadsCache. */
  static class ReadStateStoreProvider extends AbstractProvider<ReadStateStore> {
    @Override
    public ReadStateStore get() {
      return ReadStateStore.getInstance(this);
    }
  }

  /** Provides the filter over the user's cache and read-state store. */
  static class DatabaseServiceFilterProvider extends AbstractProvider<DatabaseServiceFilter> {
    @Override
    public DatabaseServiceFilter get() {
      return DatabaseServiceFilter.getInstance(this);
    }
  }
}
