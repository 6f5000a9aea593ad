package com.facebook.orca.common.ui.widgets.text;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.ui.name.ThreadNameInput;
import com.facebook.orca.thread.ThreadNameCache;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.collect.ImmutableList;

/** Makes the title input of a thread: its own name when it has one, and the other participants' names. */
public class ThreadNameDataFactory {
  private final ThreadNameCache nameCache;

  public ThreadNameDataFactory(ThreadNameCache nameCache) {
    this.nameCache = nameCache;
  }

  public static ThreadNameDataFactory getInstance(InjectorApi injector) {
    return new ThreadNameDataFactory(injector.getInstance(ThreadNameCache.class));
  }

  public ThreadNameInput createNameData(ThreadSummary summary) {
    return new ThreadNameInput(summary.hasCustomName(), summary.getThreadName(),
        ImmutableList.copyOf(nameCache.getParticipantNames(summary)));
  }
}
