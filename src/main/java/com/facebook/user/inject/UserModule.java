package com.facebook.user.inject;

import com.facebook.auth.component.AuthComponent;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.user.cache.UserCache;

/** User data shared by the app: the user cache (one per app, emptied on logout). */
public class UserModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(UserCache.class).toProvider(new UserCacheProvider()).asSingleton();
    bindMulti(AuthComponent.class).add(UserCache.class);
  }

  static class UserCacheProvider extends AbstractProvider<UserCache> {
    @Override
    public UserCache get() {
      return new UserCache();
    }
  }
}
