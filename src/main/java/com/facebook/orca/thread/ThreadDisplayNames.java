package com.facebook.orca.thread;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.base.Strings;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Names shown for thread participants (the full name, or its first word as the short name) and the
 * cached summary of a thread by id.
 */
public class ThreadDisplayNames {
  private final ThreadsCache threadsCache;

  @Inject
  public ThreadDisplayNames(ThreadsCache threadsCache) {
    this.threadsCache = threadsCache;
  }

  public static ThreadDisplayNames getInstance(InjectorApi injector) {
    return new ThreadDisplayNames(injector.getInstance(ThreadsCache.class));
  }

  /** The participant's full name; null when it has none. */
  @Nullable
  public String getDisplayName(ParticipantInfo participant) {
    String name = participant.getName();
    return Strings.isNullOrEmpty(name) ? null : name.trim();
  }

  /** The first word of the participant's name ("Ann" for "Ann Lee"); null when it has none. */
  @Nullable
  public String getShortDisplayName(ParticipantInfo participant) {
    String name = getDisplayName(participant);
    if (name == null) {
      return null;
    }
    int space = name.indexOf(' ');
    return space > 0 ? name.substring(0, space) : name;
  }

  /** The summary of the thread as last fetched; null when it is not known here. */
  @Nullable
  public ThreadSummary getThreadSummary(String threadId) {
    return threadsCache.getThreadSummary(threadId);
  }
}
