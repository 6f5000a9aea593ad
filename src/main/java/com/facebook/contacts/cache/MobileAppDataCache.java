/*
 * Keeps, in plain unsynchronized fields, the last users list with its timestamp, a separately set
 * pending users list and an empty-users list, for callers to read back. Logout nulls the cached
 * and pending lists but leaves the timestamp and the empty-users list unchanged.
 */
package com.facebook.contacts.cache;

import com.facebook.auth.logout.UserLoggedOutListener;
import com.facebook.debug.log.DebugLog;
import com.facebook.user.model.User;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import javax.inject.Inject;

public class MobileAppDataCache implements UserLoggedOutListener {

  private static final Class<?> TAG = MobileAppDataCache.class;

  private ImmutableList<User> cachedUsers;
  private ImmutableList<User> pendingUsers;
  private long cachedTimestamp;
  /**
   * Starts as an empty list, and setEmptyUsers rejects null, so getEmptyUsers never returns null.
   */
  private ImmutableList<User> emptyUsers = ImmutableList.of();
  
  @Inject
  public MobileAppDataCache() {
  }

  public final void updateCache(ImmutableList<User> users, long timestamp) {
    // The list is stored as given, and the timestamp is whatever the caller passes rather than a
    // clock reading.
    this.cachedUsers = users;
    this.cachedTimestamp = timestamp;

    DebugLog.debug(TAG, "mobile app data cache updated");
  }

  public final long getCachedTimestamp() {
    return cachedTimestamp;
  }

  public final void setPendingUsers(ImmutableList<User> users) {
    this.pendingUsers = users;
  }

  public final ImmutableList<User> getPendingUsers() {
    return pendingUsers;
  }

  /**
   * Clears the cached and pending users
   */
  private void clearCache() {
    cachedUsers = null;
    pendingUsers = null;
  }

  @Override
  public final void onUserLoggedOut() {
    clearCache();
  }

  public final ImmutableList<User> getEmptyUsers() {
    return emptyUsers;
  }

  public final void setEmptyUsers(ImmutableList<User> emptyUsers) {
    Preconditions.checkNotNull(emptyUsers);
    this.emptyUsers = emptyUsers;
  }
}
