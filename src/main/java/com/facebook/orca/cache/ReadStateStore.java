package com.facebook.orca.cache;

import com.facebook.inject.InjectorApi;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserKey;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * When the viewer last read each thread: the time the server reported with the cached thread, or
 * the later time at which the viewer marked it read on this device.
 */
public class ReadStateStore {
  private final ThreadsCache threadsCache;
  private final Provider<UserKey> viewerKeyProvider;
  private final Map<String, Long> markedReadTimes = new HashMap<>();

  @Inject
  public ReadStateStore(ThreadsCache threadsCache, Provider<UserKey> viewerKeyProvider) {
    this.threadsCache = threadsCache;
    this.viewerKeyProvider = viewerKeyProvider;
  }

  public static ReadStateStore getInstance(InjectorApi injector) {
    return new ReadStateStore(injector.getInstance(ThreadsCache.class), UserKey.getViewerKeyProvider(injector));
  }

  public UserKey getViewerKey() {
    return viewerKeyProvider.get();
  }

  /** The viewer's last read time of the thread in ms; 0 when unknown. */
  public synchronized long getLastReadTime(String threadId) {
    ThreadSummary thread = threadsCache.getThreadSummary(threadId);
    long fromServer = thread == null ? 0 : thread.getLastReadTime();
    Long marked = markedReadTimes.get(threadId);
    return marked == null ? fromServer : Math.max(marked, fromServer);
  }

  /** Records that the viewer read the thread at {@code timeMs}. */
  public synchronized void markRead(String threadId, long timeMs) {
    Long marked = markedReadTimes.get(threadId);
    if (marked == null || marked < timeMs) {
      markedReadTimes.put(threadId, timeMs);
    }
  }
}
