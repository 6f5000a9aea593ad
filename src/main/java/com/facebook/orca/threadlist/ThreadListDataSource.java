/*
 * Keeps at most one load running. startLoad builds the operation's parameters, starts it, and
 * stores its future and load parameters. The result callback turns a finished page into a
 * ThreadListLoadResult for the LoaderCallback. pendingFuture is the shared state read by
 * isLoading, isLoadingMore, cancel and the callbacks. setCallback must be called before the first
 * startLoad.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.os.Bundle;

import com.facebook.common.loader.LoaderCallback;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.OperationFuture;
import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.orca.server.FetchMoreThreadsParams;
import com.facebook.orca.server.FetchThreadListParams;
import com.facebook.orca.server.FetchThreadListResult;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.threads.FolderName;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Loads the thread list through the service operations FETCH_THREAD_LIST (first page) and
 * FETCH_MORE_THREADS (older page), reports each stage to a LoaderCallback on the main thread, and
 * keeps only the threads in {@code threadFilter} when one is set. It also supplies the list's row
 * component (made once, from the context).
 */
final class ThreadListDataSource {
  final Context context;
  @Nullable Set<String> threadFilter;

  private final BlueServiceOperationFactory operationFactory;
  private final FolderName folder;
  private final Supplier<ThreadListComponent> componentSupplier;
  private LoaderCallback callback;
  private OperationFuture pendingFuture;
  private ThreadListLoadParams pendingParams;

  ThreadListDataSource(Context context, BlueServiceOperationFactory operationFactory, FolderName folder) {
    this.context = context;
    this.operationFactory = operationFactory;
    this.folder = folder;
    // Memoized, so the component is built on the first getComponent call and the same one is
    // returned after that.
    this.componentSupplier = Suppliers.memoize(new ThreadListSupplier(this, (byte) 0));
  }

  void setCallback(LoaderCallback callback) {
    this.callback = callback;
  }

  ThreadListComponent getComponent() {
    return componentSupplier.get();
  }

  boolean isLoading() {
    return pendingFuture != null;
  }

  boolean isLoadingMore() {
    return pendingFuture != null && pendingParams.loadMore;
  }

  /**
   * Starts a load; a first-page load replaces a running one, a load-more is dropped while any load
   * runs. {@code current} is what the list shows now (a load-more appends to it).
   */
  void startLoad(final ThreadListLoadParams params, final ThreadListLoadResult current) {
    // Example: while a first-page load runs, a scroll-triggered load-more returns here, but a pull
    // to refresh cancels the running load and starts over.
    if (pendingFuture != null) {
      if (params.loadMore) {
        return;
      }
      // cancel(false) does not interrupt work already running; the identity checks in the
      // callbacks drop whatever that work still delivers.
      pendingFuture.cancel(false);
    }
    Bundle bundle = new Bundle();
    OperationFuture future;
    if (params.loadMore) {
      // current must hold at least one thread, because getLast throws on an empty list; older
      // threads are requested starting from the last shown thread's activity time.
      ThreadSummary oldest = Iterables.getLast(current.threads);
      bundle.putParcelable(FetchMoreThreadsParams.PARAM_KEY,
          new FetchMoreThreadsParams(folder, oldest.getLastActivityTime(), FetchThreadListParams.DEFAULT_LIMIT));
      future = operationFactory.newOperation(MessagesOperationTypes.FETCH_MORE_THREADS, bundle).start();
    } else {
      bundle.putParcelable(FetchThreadListParams.PARAM_KEY,
          new FetchThreadListParams(params.dataFreshness, folder, FetchThreadListParams.DEFAULT_LIMIT));
      future = operationFactory.newOperation(MessagesOperationTypes.FETCH_THREAD_LIST, bundle).start();
    }
    final OperationFuture thisFuture = future;
    // The future and its parameters are stored before onLoadStarted, so the callback already sees
    // isLoading as true.
    pendingFuture = future;
    pendingParams = params;
    callback.onLoadStarted(params, future);
    Futures.addCallback(future, new OperationResultCallback() {
      @Override
      public void onSucceeded(OperationResult result) {
        // Drops the result of a load that was replaced or cancelled, since pendingFuture is then
        // another future or null. Example: load A is replaced by load B, so A's late result sees
        // pendingFuture == B and returns.
        if (pendingFuture != thisFuture) {
          return;
        }
        // Cleared before the callbacks run, so they see no load running and can start the next
        // one.
        pendingFuture = null;
        ThreadListLoadResult loaded = toLoadResult((FetchThreadListResult) result.getResultData(),
            params.loadMore ? current : null);
        // onNewResult comes before onLoadSucceeded, so the success handler already sees the new
        // threads.
        callback.onNewResult(params, loaded);
        callback.onLoadSucceeded(params, loaded);
      }

      @Override
      public void onFailed(ServiceException exception) {
        if (pendingFuture != thisFuture) {
          return;
        }
        pendingFuture = null;
        callback.onLoadFailed(params, new ThreadListLoadError(exception));
      }
    }, MoreExecutors.directExecutor());
  }

  void cancel() {
    if (pendingFuture != null) {
      pendingFuture.cancel(false);
      // Setting the field to null also makes any later callback of the cancelled future return
      // early.
      pendingFuture = null;
    }
  }

  /** The fetched page, after the threads already shown when {@code before} is given, filtered. */
  private ThreadListLoadResult toLoadResult(FetchThreadListResult fetched, @Nullable ThreadListLoadResult before) {
    // Keyed by thread id in insertion order: shown threads keep their place, a fetched thread that
    // is already shown replaces its entry in place, and new threads follow. Example: before [a, b]
    // and fetched [b', c], where b' has b's id, gives [a, b', c].
    Map<String, ThreadSummary> threads = new LinkedHashMap<>();
    if (before != null) {
      for (ThreadSummary thread : before.threads) {
        threads.put(thread.getThreadId(), thread);
      }
    }
    for (ThreadSummary thread : fetched.getThreads().getThreads()) {
      threads.put(thread.getThreadId(), thread);
    }
    Iterable<ThreadSummary> shown = threads.values();
    // The filter runs after the merge, so a load-more also drops already-shown threads that fall
    // outside it.
    if (threadFilter != null) {
      shown = Iterables.filter(threads.values(), new ThreadSummaryFilter(this));
    }
    return new ThreadListLoadResult(fetched.getDataSource(), ImmutableList.copyOf(shown),
        fetched.getThreads().includesLastThread(), fetched.getFolderCounts().getUnreadCount(),
        fetched.getClientTimeMs());
  }
}
