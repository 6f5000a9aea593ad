package com.facebook.orca.threadlist;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.R;
import com.facebook.analytics.PerfLogger;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.analytics.logger.ClientEvent;
import com.facebook.base.fragment.FbFragment;
import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.config.application.Product;
import com.facebook.debug.log.DebugLog;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.results.DataSource;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.inject.FbInjector;
import com.facebook.orca.mqtt.OrcaMqttPushHandler;
import com.facebook.orca.server.MarkThreadParams;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.thread.ThreadServiceFilter;
import com.facebook.orca.threads.FolderResolver;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadSummaryComparator;
import com.facebook.orca.threads.ThreadSummaryUpdater;
import com.facebook.prefs.shared.PrefKey;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recents tab: the viewer's threads, newest activity first, loaded from the server through
 * the thread operations (cached data first, then fresh). Pull to refresh reloads from the server,
 * scrolling to the end loads older threads, a tap opens the thread through the item matcher, and
 * the in-app thread broadcasts reload the list, but for a pushed message in a listed thread, which
 * updates that thread's row.
 */
public class ThreadListFragment extends FbFragment {
  public static final String TAG = "ThreadListFragment";

  ThreadListLoadResult threadsResult = ThreadListLoadResult.EMPTY;
  Boolean loadingFlag = false;
  ThreadListEventListener eventListener;
  AnalyticsLogger analyticsLogger;
  PerfLogger perfLogger;
  ListView threadListView;
  int loadSourceFlags;
  int loggedLoadSourceFlags;
  final List<ListenableFuture<?>> pendingFutures = new ArrayList<>();
  Product product;
  AudioManager audioManager;
  PullIndicator pullIndicator;
  ThreadListRefreshContainer refreshableContainer;
  int lastVisiblePosition;

  private BlueServiceOperationFactory operationFactory;
  private ThreadListDataSource dataSource;
  private ThreadListComponent adapter;
  private ThreadListRefreshListener refreshListener;
  private ThreadListLoadListener loadListener;
  private ThreadListItemMatcher itemMatcher;
  private LoadMoreState loadMoreState = LoadMoreState.NONE;
  private View emptyView;
  private ProgressBar loadMoreFooter;
  private ActionBroadcastReceiver broadcastReceiver;

  /** Where taps on rows go (the thread, its position and the number of threads). */
  public void setItemMatcher(ThreadListItemMatcher itemMatcher) {
    this.itemMatcher = itemMatcher;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FbInjector injector = getInjector();
    analyticsLogger = AnalyticsLogger.getInstance(injector);
    perfLogger = PerfLogger.getInstance(injector);
    product = injector.getInstance(Product.class);
    audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    operationFactory = BlueServiceOperationFactoryProvider.getInstance(injector);
    dataSource = new ThreadListDataSource(getContext(), operationFactory,
        injector.getInstance(FolderResolver.class).getCurrentFolder());
    dataSource.setCallback(new ThreadListLoaderCallbacks(this));
    refreshListener = new ThreadListRefreshListener(this);
    loadListener = new ThreadListLoadListener(this);
    pullIndicator = new PullIndicator();
    eventListener = new DefaultEventListener();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = getContext();
    refreshableContainer = new ThreadListRefreshContainer(context);
    FrameLayout frame = new FrameLayout(context);
    threadListView = (ListView) inflater.inflate(R.layout.orca_thread_list, frame, false);
    loadMoreFooter = new ProgressBar(context);
    loadMoreFooter.setOnClickListener(new ThreadListClickListener(this));
    threadListView.addFooterView(loadMoreFooter, null, true);
    adapter = dataSource.getComponent();
    threadListView.setAdapter(adapter);
    threadListView.setOnItemClickListener(new ThreadListItemClickListener(this));
    threadListView.setOnScrollListener(new ThreadListScrollHandler(this, (byte) 0));
    frame.addView(threadListView);
    emptyView = inflater.inflate(R.layout.orca_thread_list_empty_view, frame, false);
    frame.addView(emptyView);
    refreshableContainer.addView(frame);
    refreshableContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshListener.onRefreshStateChanged(true);
      }
    });
    updateViews();
    return refreshableContainer;
  }

  @Override
  public void onStart() {
    super.onStart();
    Map<String, BroadcastActionReceiver> receivers = new HashMap<>();
    receivers.put(ThreadServiceFilter.ACTION_THREADS_UPDATED, new ThreadListActionReceiver(this));
    receivers.put(ThreadServiceFilter.ACTION_THREAD_UPDATED, new ThreadListThreadIdReceiver(this));
    receivers.put(ThreadServiceFilter.ACTION_RELOAD_THREAD_LIST, new ThreadListRefreshReceiver(this));
    receivers.put(OrcaMqttPushHandler.ACTION_NEW_MESSAGE, new BroadcastActionReceiver() {
      @Override
      public void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        applyNewMessage(intent);
      }
    });
    broadcastReceiver = new ActionBroadcastReceiver(receivers);
    LocalBroadcastManager.getInstance(getContext())
        .registerReceiver(broadcastReceiver, broadcastReceiver.getIntentFilter());
    // What is cached shows at once; the server is asked right after.
    load(DataFreshnessParam.STALE_DATA_OKAY);
  }

  @Override
  public void onStop() {
    if (broadcastReceiver != null) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
      broadcastReceiver = null;
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    dataSource.cancel();
    for (ListenableFuture<?> future : new ArrayList<>(pendingFutures)) {
      future.cancel(false);
    }
    pendingFutures.clear();
    super.onDestroy();
  }

  /** Fetches the list from the server again. */
  void reloadThreads() {
    load(DataFreshnessParam.CHECK_SERVER_FOR_NEW_DATA);
  }

  private void load(DataFreshnessParam freshness) {
    if (dataSource != null) {
      dataSource.startLoad(new ThreadListLoadParams(freshness, false), threadsResult);
    }
  }

  /**
   * A pushed message in a listed thread goes into its summary through ThreadSummaryUpdater and the
   * list is ordered again; as the list is then newer than the push, the "threads updated" broadcast
   * that follows fetches nothing. Another thread comes with that fetch.
   */
  private void applyNewMessage(Intent intent) {
    List<ThreadSummary> threads = new ArrayList<>(threadsResult.threads);
    for (int i = 0; i < threads.size(); i++) {
      if (threads.get(i).getThreadId().equals(intent.getStringExtra("thread_id"))) {
        threads.set(i, ThreadSummaryUpdater.create(getInjector())
            .applyMessage(threads.get(i), OrcaMqttPushHandler.getMessage(intent, threads.get(i))));
        threads.sort(new ThreadSummaryComparator());
        threadsResult = new ThreadListLoadResult(threadsResult.dataSource, ImmutableList.copyOf(threads),
            threadsResult.includesLastThread, threadsResult.unreadCount, System.currentTimeMillis());
        updateViews();
        return;
      }
    }
  }

  AnalyticsEvent createClickEvent() {
    return new ClientEvent("click").setSource(getAnalyticsSource()).setObject("thread_list_item");
  }

  String getAnalyticsSource() {
    return "thread_list";
  }

  /** Preference changes may change how rows look, so the rows are drawn again. */
  void onPrefChanged(PrefKey key) {
    refreshVisibleRows();
  }

  /** Pull to refresh: ask the server. */
  void onRefreshRequested() {
    reloadThreads();
  }

  void refreshVisibleRows() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /** Loads older threads when the last thread is in view and the folder has more. */
  void loadMoreIfNeeded() {
    if (threadsResult.isEmpty() || threadsResult.includesLastThread || dataSource.isLoading()) {
      return;
    }
    if (lastVisiblePosition >= threadsResult.threads.size()) {
      loadMoreState = LoadMoreState.LOADING;
      dataSource.startLoad(new ThreadListLoadParams(DataFreshnessParam.CHECK_SERVER_FOR_NEW_DATA, true),
          threadsResult);
      updateViews();
    }
  }

  /** Scrolls to the first thread; false when the list already showed it. */
  public boolean maybeScrollToTop() {
    if (threadListView == null || threadListView.getFirstVisiblePosition() == 0) {
      return false;
    }
    threadListView.setSelection(0);
    return true;
  }

  private void updateViews() {
    if (threadListView == null) {
      return;
    }
    adapter.setThreads(threadsResult.threads);
    boolean loading = dataSource.isLoading();
    emptyView.setVisibility(threadsResult.isEmpty() && !loading ? View.VISIBLE : View.GONE);
    boolean more = !threadsResult.isEmpty() && !threadsResult.includesLastThread;
    loadMoreState = !more ? LoadMoreState.NONE : dataSource.isLoadingMore() ? LoadMoreState.LOADING
        : LoadMoreState.LOAD_MORE;
    loadMoreFooter.setVisibility(loadMoreState == LoadMoreState.NONE ? View.GONE : View.VISIBLE);
    if (!loading) {
      refreshableContainer.setRefreshing(false);
    }
  }

  /** Opens the thread at {@code index} through the item matcher. */
  static void openThreadAt(ThreadListFragment fragment, int index) {
    if (index < 0 || index >= fragment.threadsResult.threads.size()) {
      return;
    }
    ThreadSummary thread = fragment.threadsResult.threads.get(index);
    if (fragment.itemMatcher != null) {
      fragment.itemMatcher.matches(thread, index, fragment.threadsResult.threads.size());
    }
  }

  /** A load started. */
  static void onLoadStarted(ThreadListFragment fragment, ThreadListLoadParams params) {
    fragment.updateViews();
  }

  /** A load failed: the list keeps what it showed. */
  static void onLoadFailed(ThreadListFragment fragment, ThreadListLoadParams params, ThreadListLoadError error) {
    DebugLog.warn(TAG, "Thread list load failed (" + params + "): " + error);
    fragment.updateViews();
  }

  /** A load brought new threads. */
  static void onNewResult(ThreadListFragment fragment, ThreadListLoadParams params, ThreadListLoadResult result) {
    fragment.threadsResult = result;
    fragment.updateViews();
  }

  /** The viewer confirmed deleting the thread: it is deleted, then the list is shown again. */
  static void deleteThread(ThreadListFragment fragment, ThreadSummary thread) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(MarkThreadParams.PARAM_KEY, new MarkThreadParams(thread.getThreadId()));
    ListenableFuture<?> future =
        fragment.operationFactory.newOperation(MessagesOperationTypes.DELETE_THREAD, bundle).start();
    fragment.pendingFutures.add(future);
    Futures.addCallback(future, new ThreadListFutureCallback(fragment), MoreExecutors.directExecutor());
  }

  /** A broadcast said this thread changed: the list is fetched again when it shows the thread. */
  static void onThreadChanged(ThreadListFragment fragment, String threadId) {
    for (ThreadSummary thread : fragment.threadsResult.threads) {
      if (thread.getThreadId().equals(threadId)) {
        fragment.reloadThreads();
        return;
      }
    }
  }

  /**
   * A load finished. When it showed cached threads, the server is asked next; otherwise older
   * threads are loaded when the end of the list is already in view.
   */
  static void onLoadSucceeded(final ThreadListFragment fragment, ThreadListLoadParams params) {
    fragment.loadListener.onLoadTriggered();
    fragment.updateViews();
    if (!params.loadMore && fragment.threadsResult.dataSource == DataSource.FROM_CACHE) {
      fragment.reloadThreads();
    } else if (fragment.threadListView != null) {
      fragment.threadListView.post(new Runnable() {
        @Override
        public void run() {
          fragment.loadMoreIfNeeded();
        }
      });
    }
  }

  /** A thread operation finished: its future is dropped and the cached list shown again. */
  static void onThreadOperationDone(ThreadListFragment fragment) {
    List<ListenableFuture<?>> done = new ArrayList<>();
    for (ListenableFuture<?> future : fragment.pendingFutures) {
      if (future.isDone()) {
        done.add(future);
      }
    }
    fragment.pendingFutures.removeAll(done);
    fragment.load(DataFreshnessParam.STALE_DATA_OKAY);
  }

  /** Dims the list while the viewer pulls it down. */
  final class PullIndicator {
    void onPullStarted() {
      if (threadListView != null) {
        threadListView.setAlpha(0.6f);
      }
    }

    void onPullEnded() {
      if (threadListView != null) {
        threadListView.setAlpha(1f);
      }
    }
  }

  /** Load more, retry and dismiss from the list's footer. */
  private final class DefaultEventListener implements ThreadListEventListener {
    @Override
    public void onLoadMore() {
      lastVisiblePosition = threadsResult.threads.size();
      loadMoreIfNeeded();
    }

    @Override
    public void onRetry() {
      reloadThreads();
    }

    @Override
    public void onDismiss() {
      refreshableContainer.setRefreshing(false);
    }
  }
}
