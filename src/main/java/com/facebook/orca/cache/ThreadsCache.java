package com.facebook.orca.cache;

import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadSummaryComparator;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The viewer's threads as last fetched, kept in memory (one per user scope): the thread list in
 * order, each thread's summary and its loaded messages. All methods are synchronized.
 */
public class ThreadsCache {
  private final Map<String, ThreadSummary> summaries = new LinkedHashMap<>();
  private final Map<String, MessagesCollection> messages = new HashMap<>();
  private boolean threadListLoaded;
  private boolean includesLastThread;

  @Nullable
  public synchronized ThreadSummary getThreadSummary(String threadId) {
    return summaries.get(threadId);
  }

  @Nullable
  public synchronized MessagesCollection getMessages(String threadId) {
    return messages.get(threadId);
  }

  /** True once a whole thread list was stored (and not dropped since). */
  public synchronized boolean hasThreadList() {
    return threadListLoaded;
  }

  public synchronized boolean includesLastThread() {
    return includesLastThread;
  }

  /** The cached threads, most recent activity first. */
  public synchronized ImmutableList<ThreadSummary> getThreadList() {
    List<ThreadSummary> list = new ArrayList<>(summaries.values());
    list.sort(new ThreadSummaryComparator());
    return ImmutableList.copyOf(list);
  }

  /** Replaces the list with a freshly fetched first page. */
  public synchronized void setThreadList(List<ThreadSummary> threads, boolean includesLast) {
    summaries.clear();
    addThreads(threads, includesLast);
    threadListLoaded = true;
  }

  /** Adds an older page of threads below the ones held. */
  public synchronized void addThreads(List<ThreadSummary> threads, boolean includesLast) {
    for (ThreadSummary thread : threads) {
      summaries.put(thread.getThreadId(), thread);
    }
    includesLastThread = includesLast;
  }

  public synchronized void putThread(ThreadSummary thread, @Nullable MessagesCollection threadMessages) {
    summaries.put(thread.getThreadId(), thread);
    if (threadMessages != null) {
      messages.put(thread.getThreadId(), threadMessages);
    }
  }

  public synchronized void removeThread(String threadId) {
    summaries.remove(threadId);
    messages.remove(threadId);
  }

  public synchronized void clear() {
    summaries.clear();
    messages.clear();
    threadListLoaded = false;
    includesLastThread = false;
  }
}
