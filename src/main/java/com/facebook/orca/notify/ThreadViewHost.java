package com.facebook.orca.notify;

/**
 * An activity that shows one thread. New messages of that thread get no in-app popup while it is
 * in front, and the host may refuse popups of every thread.
 */
public interface ThreadViewHost {
  /** The id of the shown thread; null while none is loaded. */
  String getThreadId();

  boolean suppressesInAppNotifications();
}
