package com.facebook.orca.threadview;

/** One load of the thread view: the thread with its newest messages, or older messages. */
public final class ThreadViewLoadRequest {
  final ThreadViewLoadType loadType;

  private ThreadViewLoadRequest(ThreadViewLoadType loadType) {
    this.loadType = loadType;
  }

  /** {@code moreMessages} true asks for older messages, false for the thread itself. */
  public static ThreadViewLoadRequest create(boolean moreMessages) {
    return new ThreadViewLoadRequest(
        moreMessages ? ThreadViewLoadType.MORE_MESSAGES : ThreadViewLoadType.THREAD_VIEW);
  }
}
