package com.facebook.cache;

import android.content.ComponentCallbacks2;

/** Where in-memory caches sign up to be told when the system runs short of memory. */
public interface FileCache {

  void register(ComponentCallbacks2 cache);
}
