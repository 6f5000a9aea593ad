package com.facebook.widget.tiles;

import com.facebook.user.model.UserKey;
import com.google.common.collect.ImmutableList;

/** What a thread tile shows: the tiles of (up to two of) the thread's other people. */
public final class ThreadTileViewData {
  private final ImmutableList<UserKey> userKeys;

  public ThreadTileViewData(ImmutableList<UserKey> userKeys) {
    this.userKeys = userKeys;
  }

  public ImmutableList<UserKey> getUserKeys() {
    return userKeys;
  }
}
