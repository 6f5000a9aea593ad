package com.facebook.orca.threadview;

import android.os.Bundle;

import com.facebook.common.loader.LoaderCallback;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.results.DataSource;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.server.FetchThreadParams;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.server.ThreadCriteria;
import com.facebook.orca.threads.MessagesCollection;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import javax.annotation.Nullable;

/**
 * Loads the shown thread with its newest messages through FETCH_THREAD: the first load may take
 * what is cached (and then asks the server), later loads ask the server; loading older messages
 * asks FETCH_MORE_MESSAGES for the page before the oldest one loaded. One load at a time; the
 * stages go to the LoaderCallback.
 */
public class ThreadViewDataLoader {
  static final int PAGE_SIZE = 20;

  private final BlueServiceOperationFactory operationFactory;
  private LoaderCallback callback;
  private String threadId;
  private long oldestLoadedTimeMs;
  private boolean loadedOnce;
  private ListenableFuture<OperationResult> pendingLoad;
  private ThreadViewLoadRequest pendingRequest;

  public ThreadViewDataLoader(BlueServiceOperationFactory operationFactory) {
    this.operationFactory = operationFactory;
  }

  public static ThreadViewDataLoader getInstance(InjectorApi injector) {
    return new ThreadViewDataLoader(BlueServiceOperationFactoryProvider.getInstance(injector));
  }

  public void setCallback(LoaderCallback callback) {
    this.callback = callback;
  }

  /** Points the loader at another thread (null: none); a pending load is dropped. */
  public void setThreadId(@Nullable String threadId) {
    cancel();
    this.threadId = threadId;
    this.oldestLoadedTimeMs = 0;
    this.loadedOnce = false;
  }

  /** Starts the load unless one of the same kind is running; nothing happens without a thread. */
  public void load(ThreadViewLoadRequest request) {
    if (threadId == null) {
      return;
    }
    if (pendingLoad != null) {
      if (pendingRequest.loadType == request.loadType) {
        return;
      }
      cancel();
    }
    DataFreshnessParam freshness = loadedOnce
        ? DataFreshnessParam.CHECK_SERVER_FOR_NEW_DATA : DataFreshnessParam.STALE_DATA_OKAY;
    boolean olderPage = request.loadType == ThreadViewLoadType.MORE_MESSAGES;
    if (olderPage) {
      freshness = DataFreshnessParam.CHECK_SERVER_FOR_NEW_DATA;
    }
    Bundle params = new Bundle();
    params.putParcelable(FetchThreadParams.PARAM_KEY, new FetchThreadParams(
        ThreadCriteria.forThreadId(threadId), freshness, PAGE_SIZE, olderPage ? oldestLoadedTimeMs : 0));
    pendingRequest = request;
    pendingLoad = operationFactory.newOperation(olderPage
        ? MessagesOperationTypes.FETCH_MORE_MESSAGES : MessagesOperationTypes.FETCH_THREAD, params).start();
    if (callback != null) {
      callback.onLoadStarted(request, pendingLoad);
    }
    Futures.addCallback(pendingLoad, new ThreadViewLoadCallback(this, request),
        MoreExecutors.directExecutor());
  }

  public void cancel() {
    if (pendingLoad != null) {
      pendingLoad.cancel(false);
      pendingLoad = null;
      pendingRequest = null;
    }
  }

  static void clearPendingLoad(ThreadViewDataLoader loader) {
    loader.pendingLoad = null;
    loader.pendingRequest = null;
  }

  static void onLoadSucceeded(ThreadViewDataLoader loader, ThreadViewLoadRequest request,
      OperationResult result) {
    FetchThreadResult fetched = (FetchThreadResult) result.getResultData();
    loader.loadedOnce = true;
    MessagesCollection messages = fetched.getMessagesCollection();
    if (messages != null && !messages.isEmpty()) {
      loader.oldestLoadedTimeMs = messages.getMessageAt(messages.getMessageCount() - 1).getTimestampMs();
    }
    ThreadViewEvent event = new ThreadViewEvent(fetched.getThreadSummary(),
        fetched.getMessagesCollection(), fetched.getDataSource(), System.currentTimeMillis());
    if (loader.callback != null) {
      loader.callback.onNewResult(request, event);
      loader.callback.onLoadSucceeded(request, event);
    }
    // What came from the cache is shown at once; the server is asked right after.
    if (fetched.getDataSource() == DataSource.FROM_CACHE) {
      loader.load(ThreadViewLoadRequest.create(false));
    }
  }

  static void onLoadFailed(ThreadViewDataLoader loader, ThreadViewLoadRequest request,
      ServiceException error) {
    if (loader.callback != null) {
      loader.callback.onLoadFailed(request, new ThreadViewFetchResult(error));
    }
  }
}
