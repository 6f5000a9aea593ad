/*
 * Keeps one process-wide manager, built on the first getInstance call and registered with the
 * application context, which then passes each trim and low-memory call to every cache added
 * through register.
 */
package com.facebook.cache;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.inject.InjectorApi;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the application's memory warnings (trim and low memory) on to every registered cache.
 */
public class CacheMemoryManager implements FileCache, ComponentCallbacks2 {
  private static CacheMemoryManager instance;

  private final CopyOnWriteArrayList<ComponentCallbacks2> caches =
      new CopyOnWriteArrayList<ComponentCallbacks2>();

  /**
   * Synchronized so that two first calls at once still build and register only one instance.
   */
  public static synchronized CacheMemoryManager getInstance(InjectorApi injector) {
    if (instance == null) {
      Context context = injector.getApplicationInjector().getInstance(Context.class);
      instance = new CacheMemoryManager();
      context.getApplicationContext().registerComponentCallbacks(instance);
    }
    return instance;
  }

  @Override
  public void register(ComponentCallbacks2 cache) {
    // addIfAbsent ignores a cache registered twice, so it hears each warning only once.
    caches.addIfAbsent(cache);
  }

  @Override
  public void onTrimMemory(int level) {
    // The copy-on-write list lets caches register during a callback without breaking this loop.
    for (ComponentCallbacks2 cache : caches) {
      cache.onTrimMemory(level);
    }
  }

  @Override
  public void onLowMemory() {
    for (ComponentCallbacks2 cache : caches) {
      cache.onLowMemory();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  }
}
