/*
 * Injector provider that returns a brand new MobileAppDataCache, with no users cached, on each
 * get() call.
 */
package com.facebook.contacts.cache;

import com.facebook.inject.AbstractProvider;

public final class MobileAppDataCacheProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createCache();
  }

  private static MobileAppDataCache createCache() {
    return new MobileAppDataCache();
  }
}
