package com.facebook.contacts.users;

import com.facebook.contacts.cache.UserListCache;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

/**
 * The viewer's friends (the contacts as users) from the user list cache that the last contacts
 * sync filled; empty when there was none within the hour.
 */
public class FriendListProvider {
  private final UserListCache userListCache;

  public FriendListProvider(UserListCache userListCache) {
    this.userListCache = userListCache;
  }

  public static FriendListProvider getInstance(InjectorApi injector) {
    return new FriendListProvider(injector.getInstance(UserListCache.class));
  }

  public ImmutableList<User> getEmptyUsers() {
    ImmutableList<User> users = userListCache.getUsers();
    return users == null ? ImmutableList.<User>of() : users;
  }
}
