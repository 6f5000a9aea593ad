/*
 * Stores one users list together with the clock time of its last set, and each public method is
 * synchronized. getUsers drops the list once it is more than an hour old. Calling clear, or
 * logging out, resets both the list and the time to their initial values.
 */
package com.facebook.contacts.cache;

import com.facebook.auth.logout.UserLoggedOutListener;
import com.facebook.common.time.Clock;
import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

import javax.inject.Inject;

/**
 * Caches a list of users in memory.
 */
public class UserListCache implements UserLoggedOutListener {

  private ImmutableList<User> users;
  private final Clock clock;
  private long lastUpdatedTime;

  @Inject
  public UserListCache(Clock clock) {
    this.clock = clock;
    lastUpdatedTime = 0;
  }

  synchronized public final void clear() {
    users = null;
    lastUpdatedTime = 0;
  }

  synchronized public final void setUsers(ImmutableList<User> users) {
    this.users = users;
    lastUpdatedTime = clock.now();
  }

  synchronized public final ImmutableList<User> getUsers() {
    expireIfStale();
    return users;
  }

  synchronized public final long getLastUpdatedTime() {
    return lastUpdatedTime;
  }

  private synchronized void expireIfStale() {
    // The list is dropped once it is more than an hour old
    if (clock.now() - lastUpdatedTime > 3600000) {
      // Only the list is dropped and lastUpdatedTime keeps its old value, so getLastUpdatedTime
      // still reports it. For example, a list set at 1000 and read at 3601001 gives a gap of
      // 3600001, which exceeds the limit.
      users = null;
    }
  }

  @Override
  public final void onUserLoggedOut() {
    clear();
  }
}
