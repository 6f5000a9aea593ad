/*
 * Injector provider that creates a new UserListCache on every get() call. It wires in TimeModule's
 * system clock, and expiry is measured against that clock.
 */
package com.facebook.contacts.cache;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class UserListCacheProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createCache();
  }

  private UserListCache createCache() {
    return new UserListCache(TimeModule.SystemClockProvider.getInstance(this));
  }
}
