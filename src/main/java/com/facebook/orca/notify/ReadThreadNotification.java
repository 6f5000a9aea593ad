package com.facebook.orca.notify;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

/** Threads the viewer read elsewhere (another device or the web), whose notifications go away. */
public class ReadThreadNotification {
  private final ReadThreads readThreads;

  public ReadThreadNotification(Collection<String> threadIds) {
    this.readThreads = new ReadThreads(ImmutableList.copyOf(threadIds));
  }

  public ReadThreads getReadThreads() {
    return readThreads;
  }

  /** The ids of the read threads. */
  public static final class ReadThreads {
    private final ImmutableList<String> threadIds;

    ReadThreads(ImmutableList<String> threadIds) {
      this.threadIds = threadIds;
    }

    public ImmutableList<String> getThreadIds() {
      return threadIds;
    }
  }
}
