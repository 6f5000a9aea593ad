/*
 * Injector provider that returns a newly constructed, empty ChatContextCache from every get()
 * call.
 */
package com.facebook.contacts.cache;

import com.facebook.inject.AbstractProvider;

public final class ChatContextCacheProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createCache();
  }

  private static ChatContextCache createCache() {
    return new ChatContextCache();
  }
}
