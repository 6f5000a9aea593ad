package com.facebook.orca.thread;

import com.facebook.auth.userscope.UserScoped;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the front filter of the thread and push queues, and the per-user thread name cache. */
public class ThreadServiceModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ThreadServiceFilter.class).toProvider(new ThreadServiceFilterProvider());
    bind(ThreadNameCache.class).toProvider(new ThreadNameCacheProvider()).in(UserScoped.class);
  }

  /** Provides a ThreadServiceFilter over the application context. */
  static class ThreadServiceFilterProvider extends AbstractProvider<ThreadServiceFilter> {
    @Override
    public ThreadServiceFilter get() {
      return ThreadServiceFilter.getInstance(this);
    }
  }
}
