/*
 * Returns the shared manager, so both bindings in CacheModule give the same object.
 */
package com.facebook.cache;

import com.facebook.inject.AbstractProvider;

/** Provides the one CacheMemoryManager. */
public class CacheMemoryManagerProvider extends AbstractProvider<CacheMemoryManager> {
  @Override
  public CacheMemoryManager get() {
    return CacheMemoryManager.getInstance(this);
  }
}
