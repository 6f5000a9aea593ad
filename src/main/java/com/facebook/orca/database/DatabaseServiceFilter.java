/*
 * Sits in a handler chain and, by operation type, either answers from the ThreadsCache without
 * calling the next handler, or calls it and then updates the cache or the read-state store from a
 * successful result. Only full thread-list fetches and single-thread fetches that accept stale
 * data can be answered locally. Thread pages and message pages are written back, and
 * mergeIntoCache joins fetched messages to the cached ones and hands the merged set to the caller.
 * Failed results come back unchanged and leave the cache as it was, and any other type passes
 * straight on.
 */
package com.facebook.orca.database;

import com.facebook.fbservice.results.DataSource;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.ServiceHandlerFilter;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.cache.ReadStateStore;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.server.FetchThreadListParams;
import com.facebook.orca.server.FetchThreadListResult;
import com.facebook.orca.server.FetchThreadParams;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.server.MarkThreadParams;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.threads.FolderCounts;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.MessagesCollectionMerger;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadsCollection;

import javax.inject.Inject;

/**
 * Local-store step of the thread data chain, in front of the network step: answers fetches that
 * accept stale data from the ThreadsCache, and keeps the cache and the read state up to date with
 * what the next handler returns.
 */
public class DatabaseServiceFilter implements ServiceHandlerFilter {
  /**
   * The cache this filter both answers from and writes to.
   */
  private final ThreadsCache threadsCache;
  private final ReadStateStore readStateStore;
  /**
   * Joins a fetched page of messages with the cached messages in mergeIntoCache.
   */
  private final MessagesCollectionMerger merger;

  @Inject
  public DatabaseServiceFilter(ThreadsCache threadsCache, ReadStateStore readStateStore,
      MessagesCollectionMerger merger) {
    this.threadsCache = threadsCache;
    this.readStateStore = readStateStore;
    this.merger = merger;
  }

  /**
   * Builds a filter from the injector's cache, read-state store and merger.
   */
  public static DatabaseServiceFilter getInstance(InjectorApi injector) {
    return new DatabaseServiceFilter(injector.getInstance(ThreadsCache.class),
        injector.getInstance(ReadStateStore.class), MessagesCollectionMerger.getInstance(injector));
  }

  @Override
  public OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception {
    OperationType type = params.getType();
    if (MessagesOperationTypes.FETCH_THREAD_LIST.equals(type)) {
      FetchThreadListParams fetchParams = params.getBundle().getParcelable(FetchThreadListParams.PARAM_KEY);
      // Answered locally only when the caller accepts stale data and the cache holds a list;
      // otherwise the request goes on, and the reply replaces the cached list.
      if (fetchParams.getDataFreshness() == DataFreshnessParam.STALE_DATA_OKAY && threadsCache.hasThreadList()) {
        // The unread count comes from counting the cached threads marked unread, e.g. 5 cached
        // threads with 2 unread give FolderCounts(2, 2).
        int unread = 0;
        for (ThreadSummary thread : threadsCache.getThreadList()) {
          if (thread.isUnread()) {
            unread++;
          }
        }
        // Stamped with the time of this answer, not the time of the original fetch.
        return OperationResult.forSuccess(new FetchThreadListResult(DataSource.FROM_CACHE,
            System.currentTimeMillis(),
            new ThreadsCollection(threadsCache.getThreadList(), threadsCache.includesLastThread()),
            new FolderCounts(unread, unread)));
      }
      OperationResult result = next.handleOperation(params);
      if (result.isSuccess()) {
        ThreadsCollection threads = ((FetchThreadListResult) result.getResultData()).getThreads();
        // A fresh list replaces the cached one, together with its includes-last-thread flag.
        threadsCache.setThreadList(threads.getThreads(), threads.includesLastThread());
      }
      return result;
    }
    if (MessagesOperationTypes.FETCH_MORE_THREADS.equals(type)) {
      OperationResult result = next.handleOperation(params);
      if (result.isSuccess()) {
        ThreadsCollection threads = ((FetchThreadListResult) result.getResultData()).getThreads();
        // A further page of threads is added to the cached list rather than replacing it.
        threadsCache.addThreads(threads.getThreads(), threads.includesLastThread());
      }
      return result;
    }
    if (MessagesOperationTypes.FETCH_THREAD.equals(type)) {
      FetchThreadParams threadParams = params.getBundle().getParcelable(FetchThreadParams.PARAM_KEY);
      String threadId = threadParams.getThreadCriteria().getThreadId();
      // A fetch that names no thread id cannot be looked up in the cache, so it always goes on to
      // the next handler.
      if (threadParams.getDataFreshness() == DataFreshnessParam.STALE_DATA_OKAY && threadId != null) {
        ThreadSummary thread = threadsCache.getThreadSummary(threadId);
        MessagesCollection messages = threadsCache.getMessages(threadId);
        // Both the summary and its messages must be cached; if either is missing, the request goes
        // on.
        if (thread != null && messages != null) {
          return OperationResult.forSuccess(
              new FetchThreadResult(DataSource.FROM_CACHE, System.currentTimeMillis(), thread, messages));
        }
      }
      // A fresh single-thread fetch holds the newest messages, so it merges with olderPage set to
      // false.
      return mergeIntoCache(next.handleOperation(params), false);
    }
    if (MessagesOperationTypes.FETCH_MORE_MESSAGES.equals(type)) {
      // A further page holds older messages, so it is merged in below the cached ones.
      return mergeIntoCache(next.handleOperation(params), true);
    }
    if (MessagesOperationTypes.MARK_THREAD_READ.equals(type)) {
      OperationResult result = next.handleOperation(params);
      if (result.isSuccess()) {
        MarkThreadParams markParams = params.getBundle().getParcelable(MarkThreadParams.PARAM_KEY);
        // The read time is recorded locally only after the next handler succeeds, using this
        // device's clock.
        readStateStore.markRead(markParams.getThreadId(), System.currentTimeMillis());
      }
      return result;
    }
    if (MessagesOperationTypes.ADD_MEMBERS.equals(type) || MessagesOperationTypes.MODIFY_THREAD.equals(type)) {
      OperationResult result = next.handleOperation(params);
      // Only a result whose data is a ThreadSummary updates the cache, and the summary is stored
      // with no messages passed.
      if (result.isSuccess() && result.getResultData() instanceof ThreadSummary) {
        ThreadSummary thread = (ThreadSummary) result.getResultData();
        threadsCache.putThread(thread, null);
      }
      return result;
    }
    if (MessagesOperationTypes.DELETE_THREAD.equals(type) || MessagesOperationTypes.REMOVE_MEMBER.equals(type)) {
      OperationResult result = next.handleOperation(params);
      if (result.isSuccess()) {
        MarkThreadParams deleteParams = params.getBundle().getParcelable(MarkThreadParams.PARAM_KEY);
        // Both types read the thread id from MarkThreadParams and drop that thread from the cache
        // once the next handler succeeds.
        threadsCache.removeThread(deleteParams.getThreadId());
      }
      return result;
    }
    // Any other type passes through with no cache work.
    return next.handleOperation(params);
  }

  /**
   * The fetched messages join those cached: an older page is merged below them; the newest messages
   * keep the cached older ones when they reach them, else replace them.
   */
  private OperationResult mergeIntoCache(OperationResult result, boolean olderPage) {
    // A failed result is handed back as it is and nothing is cached.
    if (!result.isSuccess()) {
      return result;
    }
    FetchThreadResult fetched = (FetchThreadResult) result.getResultData();
    MessagesCollection messages = fetched.getMessagesCollection();
    // Looks up the cached messages by the fetched thread's id.
    MessagesCollection cached = threadsCache.getMessages(fetched.getThreadSummary().getThreadId());
    if (cached != null) {
      // The argument order differs: for an older page the cached set comes first and the fetched
      // page is merged into it; for the newest messages the fetched set comes first and the cached
      // set is kept as the old part. With nothing cached, the fetched set is stored as it is.
      messages = olderPage ? merger.merge(cached, messages) : merger.mergeKeepingOld(messages, cached);
    }
    // The summary is written together with the merged messages.
    threadsCache.putThread(fetched.getThreadSummary(), messages);
    // A new result carries the merged messages, while the data source and client time stay those
    // of the fetch.
    return OperationResult.forSuccess(new FetchThreadResult(fetched.getDataSource(),
        fetched.getClientTimeMs(), fetched.getThreadSummary(), messages));
  }
}
