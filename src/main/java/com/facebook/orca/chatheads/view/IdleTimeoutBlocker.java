package com.facebook.orca.chatheads.view;

/** Keeps the collapsed chat heads from going idle while something (a message preview) is shown. */
final class IdleTimeoutBlocker {
  private int blocks;

  void block() {
    blocks++;
  }

  void unblock() {
    if (blocks > 0) {
      blocks--;
    }
  }

  boolean isBlocking() {
    return blocks > 0;
  }
}
