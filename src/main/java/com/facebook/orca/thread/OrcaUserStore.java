/*
 * Answers UserStore lookups by passing each one to the injected UserCache. It keeps no state
 * beyond that reference.
 */
package com.facebook.orca.thread;

import com.facebook.inject.InjectorApi;
import com.facebook.user.cache.UserCache;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.facebook.user.store.UserStore;

import javax.annotation.Nullable;
import javax.inject.Inject;

/** The messaging app's UserStore: the users the app has seen, from the app's UserCache. */
public class OrcaUserStore implements UserStore {
  private final UserCache userCache;

  @Inject
  public OrcaUserStore(UserCache userCache) {
    this.userCache = userCache;
  }

  /**
   * Builds a new store on each call, each wrapping the UserCache the injector returns.
   */
  public static OrcaUserStore getInstance(InjectorApi injector) {
    return new OrcaUserStore(injector.getInstance(UserCache.class));
  }

  @Override
  @Nullable
  public User getUser(UserKey userKey) {
    return userCache.getUser(userKey);
  }
}
