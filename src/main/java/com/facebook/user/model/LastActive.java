package com.facebook.user.model;

import javax.annotation.concurrent.Immutable;

/** When a user was last active, in milliseconds since the epoch. */
@Immutable
public final class LastActive {
  private final long time;

  public LastActive(long time) {
    this.time = time;
  }

  public long getTime() {
    return time;
  }
}
