/*
 * Wraps a non-null user key and uses it for equality and hashing, so two keys for the same user
 * are equal as map or set keys.
 */
package com.facebook.messages.model.threads;

import com.google.common.base.Preconditions;

import com.facebook.user.model.UserKey;

import javax.annotation.concurrent.Immutable;

/** Names the one-to-one thread with a user by that user's key. */
@Immutable
public final class ThreadKey {
  private final UserKey userKey;

  public ThreadKey(UserKey userKey) {
    // Rejecting null here lets equals and hashCode use userKey without null checks.
    this.userKey = Preconditions.checkNotNull(userKey);
  }

  public UserKey getUserKey() {
    return userKey;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ThreadKey && userKey.equals(((ThreadKey) o).userKey);
  }

  @Override
  public int hashCode() {
    return userKey.hashCode();
  }
}
