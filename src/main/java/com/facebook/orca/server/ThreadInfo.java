package com.facebook.orca.server;

import com.facebook.user.model.UserWithIdentifier;

/** A thread that is not on the server yet: the person its first message would go to. */
public final class ThreadInfo {
  private final UserWithIdentifier user;

  public ThreadInfo(UserWithIdentifier user) {
    this.user = user;
  }

  public UserWithIdentifier getUser() {
    return user;
  }
}
