/*
 * Builds the data a thread's tile is drawn from: the user keys of the thread's other participants,
 * in the order the summary returns them.
 */
package com.facebook.orca.photos.tiles;

import com.facebook.inject.InjectorApi;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserKey;
import com.facebook.widget.tiles.ThreadTileViewData;
import com.google.common.collect.ImmutableList;

/** Makes the tile of a thread from the other participants' keys. */
public class ThreadTileDataFactory {
  /**
   * Makes a new factory on every call; the injector is not used.
   */
  public static ThreadTileDataFactory getInstance(InjectorApi injector) {
    return new ThreadTileDataFactory();
  }

  public ThreadTileViewData createTileData(ThreadSummary summary) {
    ImmutableList.Builder<UserKey> keys = ImmutableList.builder();
    for (ThreadParticipant participant : summary.getOtherParticipants()) {
      keys.add(participant.getUserKey());
    }
    return new ThreadTileViewData(keys.build());
  }
}
