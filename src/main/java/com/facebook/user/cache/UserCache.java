package com.facebook.user.cache;

import com.facebook.auth.logout.UserLoggedOutListener;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** The users the app has seen, by key (one per app, emptied on logout). */
public class UserCache implements UserLoggedOutListener {
  private final ConcurrentMap<UserKey, User> users = new ConcurrentHashMap<>();

  /** The user stored under the key, or null. */
  public User getUser(UserKey userKey) {
    return userKey == null ? null : users.get(userKey);
  }

  public void putUser(User user) {
    users.put(user.getUserKey(), user);
  }

  @Override
  public void onUserLoggedOut() {
    users.clear();
  }
}
