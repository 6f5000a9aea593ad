package com.facebook.orca.chatheads.view;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/** Follows one drag of the chat heads: busy from the first move until the finger is lifted. */
final class DragTracker {
  private SettableFuture<Void> future = SettableFuture.create();
  private boolean idle = true;

  DragTracker() {
    future.set(null);
  }

  void start() {
    if (idle) {
      idle = false;
      future = SettableFuture.create();
    }
  }

  void finish() {
    idle = true;
    future.set(null);
  }

  boolean isIdle() {
    return idle;
  }

  /** Done when the current drag ends (at once when there is none). */
  ListenableFuture<Void> getFuture() {
    return future;
  }
}
