package com.facebook.orca.notify;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows the thread the viewer is looking at: the thread of the thread screen in front, if any.
 * NotifyModule sets the host as activities resume and pause.
 */
@Singleton
public class MessageStore {
  private volatile ThreadViewHost activeHost;

  @Inject
  public MessageStore() {
  }

  /** The id of the thread on screen, or null when no thread screen is in front. */
  @Nullable
  public String getActiveThread() {
    ThreadViewHost host = activeHost;
    return host == null ? null : host.getThreadId();
  }

  /** The thread screen now in front, or null when it left. */
  public void setActiveHost(@Nullable ThreadViewHost host) {
    activeHost = host;
  }
}
