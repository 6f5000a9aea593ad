/*
 * Runs one conversation screen as modes over shared state: thread id, summary, messages, the
 * current mode, a chosen message with receipts, and a held-back load. setThreadViewSpec or
 * onActivityCreated calls showThread, which resolves the id, resets that state, repoints the
 * intent host, loader and preference listener, and starts a load. The listener classes report
 * results through the static hooks, and results reach the screen in showLoaded. Sends, thread
 * creation and changes go through runOperation so onDestroy can cancel them. setMode makes one of
 * four child views visible; map mode opens an activity.
 */
package com.facebook.orca.threadview;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.fragment.FbFragment;
import com.facebook.fbservice.ops.BlueServiceOperation;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.results.DataSource;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.MessageBuilder;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.attachments.AttachmentManager;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.common.ids.UniqueIdGenerator;
import com.facebook.orca.common.ui.widgets.text.ThreadNameDataFactory;
import com.facebook.orca.contactcard.ContactCardFragment;
import com.facebook.orca.emoji.ScreenMetrics;
import com.facebook.orca.mqtt.OrcaMqttPushHandler;
import com.facebook.orca.mqtt.config.MqttSendServiceHandler;
import com.facebook.orca.notify.NotificationSettings;
import com.facebook.orca.presence.PresenceChangeListener;
import com.facebook.orca.presence.ThreadPresenceController;
import com.facebook.orca.server.CreateThreadParams;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.server.MarkThreadParams;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.server.ModifyThreadParams;
import com.facebook.orca.thread.ThreadServiceFilter;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.MessagesCollectionMerger;
import com.facebook.orca.threads.ThreadDateFormatter;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadSummaryUpdater;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.presence.PresenceState;
import com.facebook.user.model.Name;
import com.facebook.user.model.User;
import com.facebook.user.model.UserBuilder;
import com.facebook.user.model.UserKey;
import com.facebook.widget.titlebar.TitleBarButtonSpec;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * One conversation: its messages (loaded through FETCH_THREAD, newest at the bottom, older ones on
 * request) with a composer that sends through SEND_MESSAGE, and its other modes: the card of one
 * person, the group card, one message with its receipts, and the map (its own screen). The thread
 * is fetched again when the in-app broadcasts say it changed, while a pushed new message joins it
 * in place; an unread thread is marked read.
 */
public class ThreadViewFragment extends FbFragment {
  private BlueServiceOperationFactory operationFactory;
  private AnalyticsLogger analyticsLogger;
  private ThreadsCache threadsCache;
  private ThreadDateFormatter dateFormatter;
  private AttachmentManager attachmentManager;
  private ThreadViewContactFetcher contactFetcher;
  private ThreadViewLauncher threadViewLauncher;
  private UserKey viewerKey;
  private ThreadViewDataLoader dataLoader;
  private ThreadViewIntentHost intentHost;
  private ThreadViewStateCallbacks stateCallbacks;
  private ThreadPresenceController presenceController;
  private FbSharedPreferences preferences;
  /**
   * A single listener instance, so the unregisterListener calls in listenToThreadPreferences and
   * onStop remove exactly what was registered.
   */
  private final ThreadViewPreferenceChangeListener preferenceListener =
      new ThreadViewPreferenceChangeListener(this);
  private final ThreadViewModifyThreadListener modifyThreadListener =
      new ThreadViewModifyThreadListener(this);
  /**
   * The notification key registered now. It is null before a thread id is known and after onStop.
   */
  private PrefKey listenedKey;
  private final ThreadViewCallLauncher callLauncher = new ThreadViewCallLauncher();
  private final ThreadViewAlertPresenter alertPresenter = new ThreadViewAlertPresenter();
  private final Handler uiHandler = new Handler(Looper.getMainLooper());
  /**
   * Posted on each onResume and removed in onDestroy; getPendingUpdateRunnable hands it to the
   * listener classes.
   */
  private final Runnable pendingUpdateRunnable = new ThreadViewPendingUpdateRunnable(this);
  /**
   * Futures started through runOperation. Each removes itself when done, and onDestroy cancels any
   * that are left.
   */
  private final List<ListenableFuture<?>> pendingOperations = new ArrayList<>();

  /**
   * Starts as EMPTY so showThread always has a spec to resolve, even before setThreadViewSpec is
   * called.
   */
  private ThreadViewSpec threadViewSpec = ThreadViewSpec.EMPTY;
  private String threadId;
  private ThreadSummary threadSummary;
  private MessagesCollection messages;
  /**
   * The mode on screen. requestedMode is the one asked for with the spec, and showThread applies
   * it after entering MESSAGES.
   */
  private ThreadViewMode mode = ThreadViewMode.MESSAGES;
  private ThreadViewMode requestedMode;
  /**
   * loadTimeMs of the last event shown. showThread resets it to 0, and it stays 0 until a new
   * event arrives.
   */
  private long lastLoadedTimestamp;
  /**
   * A load result not yet shown, because the screen was not resumed or the views did not exist
   * yet. showThread throws it away.
   */
  private ThreadViewEvent pendingUpdate;
  /**
   * Set through setSelectedMessage. Together with the two receipt lists below, it feeds
   * showSelectedMessage and the copy action.
   */
  private Message selectedMessage;
  private ImmutableList<RowReceiptParticipant> readReceipts = ImmutableList.of();
  private ImmutableList<ParticipantInfo> deliveredReceipts = ImmutableList.of();

  private ThreadViewTitleBar titleBar;
  private ThreadViewProgressTracker progressTracker;
  private ThreadViewMessagesView messageList;
  private ThreadViewContactCardView contactCardView;
  private FrameLayout groupCardView;
  private ContactCardFragment groupCardFragment;
  private LinearLayout singleMessageView;
  private TextView singleMessageText;

  // Accessors for the listener classes of this screen.
  static void switchToMode(ThreadViewFragment fragment, ThreadViewMode mode) {
    fragment.setMode(mode);
  }

  static ThreadViewMessagesView getMessageList(ThreadViewFragment fragment) {
    return fragment.messageList;
  }

  static void reloadThread(ThreadViewFragment fragment) {
    // Fetches the current thread again. The loader ignores the call while a load of the same type
    // is running, and does nothing when no thread id is set.
    fragment.dataLoader.load(ThreadViewLoadRequest.create(false));
  }

  static void logEvent(ThreadViewFragment fragment, AnalyticsEvent event) {
    // Every event gets the thread id and the thread_view module before it is reported. The id may
    // be null while no thread is resolved.
    event.addParameter("thread_id", fragment.threadId);
    event.setModule("thread_view");
    fragment.analyticsLogger.reportEvent(event);
  }

  /** Messages changed on the server: the thread is fetched again. */
  static void refreshMessages(ThreadViewFragment fragment) {
    fragment.messageList.refresh();
    reloadThread(fragment);
  }

  static void onReloadFinished(ThreadViewFragment fragment) {
    fragment.updateTitleBar();
  }

  static void onReloadSucceeded(ThreadViewFragment fragment) {
    // A successful thread change is followed by a new fetch, so the shown summary reflects the
    // change.
    reloadThread(fragment);
  }

  static void onReloadFailed(ThreadViewFragment fragment, ServiceException error) {
    fragment.showError(error);
  }

  static void onRefreshFinished(ThreadViewFragment fragment) {
    fragment.messageList.setSendEnabled(true);
  }

  /** A send failed: the text goes back into an empty composer and the thread is shown as stored. */
  static void onRefreshFailed(ThreadViewFragment fragment, ServiceException error) {
    fragment.showError(error);
    // This hook does not touch the composer; the failure callbacks in sendMessage and startThread
    // put the text back.
    reloadThread(fragment);
  }

  /** Asks before the viewer leaves the group. */
  static void leaveConversation(ThreadViewFragment fragment) {
    // Without a loaded summary there is nothing to leave, and without a context no dialog can be
    // built.
    if (fragment.threadSummary == null || fragment.getContext() == null) {
      return;
    }
    new AlertDialog.Builder(fragment.getContext())
        .setTitle(R.string.thread_view_leave_title)
        .setMessage(R.string.thread_view_leave_message)
        .setPositiveButton(R.string.thread_view_leave_confirm,
            new ThreadViewDialogConfirmListener(fragment, fragment.threadSummary))
        .setNegativeButton(android.R.string.cancel, new ThreadViewDialogCancelListener(fragment))
        .show();
  }

  /** The person the card shows, else the other person of a one-to-one thread; null for a group. */
  @Nullable
  static User getRecipient(ThreadViewFragment fragment) {
    // In CONTACTCARD mode with a bound user, the card's person is returned, for example a member
    // chosen on the group card. Otherwise it is the one-to-one peer, or the spec's user while no
    // summary exists.
    UserKey key = fragment.mode == ThreadViewMode.CONTACTCARD && fragment.contactCardView.getUserKey() != null
        ? fragment.contactCardView.getUserKey() : fragment.getOtherUserKey();
    if (key == null) {
      return null;
    }
    // Built only from the key and whatever name this thread knows; the other User fields stay
    // unset and the name may be null.
    return new UserBuilder().setUserKey(key)
        .setName(new Name(null, null, fragment.getNameOf(key))).build();
  }

  static ThreadViewEvent getPendingUpdate(ThreadViewFragment fragment) {
    return fragment.pendingUpdate;
  }

  static void clearPendingUpdate(ThreadViewFragment fragment) {
    fragment.pendingUpdate = null;
  }

  static void applyUpdate(ThreadViewFragment fragment, ThreadViewEvent event) {
    fragment.showLoaded(event);
  }

  /**
   * A pushed message (OrcaMqttPushHandler.ACTION_NEW_MESSAGE) joins what is shown and cached: the
   * summary through ThreadSummaryUpdater, the messages through MessagesCollectionMerger.
   */
  static void applyNewMessage(ThreadViewFragment fragment, Intent intent) {
    // Without both a summary and messages there is nothing to merge into, so a full fetch is done
    // instead.
    if (fragment.threadSummary == null || fragment.messages == null) {
      reloadThread(fragment);
      return;
    }
    Message message = OrcaMqttPushHandler.getMessage(intent, fragment.threadSummary);
    FbInjector injector = fragment.getInjector();
    ThreadSummary summary = ThreadSummaryUpdater.create(injector).applyMessage(fragment.threadSummary, message);
    MessagesCollection messages = MessagesCollectionMerger.getInstance(injector).merge(
        new MessagesCollection(fragment.threadId, ImmutableList.of(message), false), fragment.messages);
    // The cache is written with the merged state before it is shown. The event is tagged
    // FROM_CACHE but goes straight to showLoaded rather than through the loader, so no server
    // fetch follows it.
    fragment.threadsCache.putThread(summary, messages);
    fragment.showLoaded(new ThreadViewEvent(summary, messages, DataSource.FROM_CACHE,
        System.currentTimeMillis()));
  }

  static Runnable getPendingUpdateRunnable(ThreadViewFragment fragment) {
    return fragment.pendingUpdateRunnable;
  }

  static Handler getUiHandler(ThreadViewFragment fragment) {
    return fragment.uiHandler;
  }

  static ThreadViewContactCardView getContactCardView(ThreadViewFragment fragment) {
    return fragment.contactCardView;
  }

  /** Readies the card for another person (a group member chosen on the group card). */
  static void prepareContactCard(ThreadViewFragment fragment) {
    // A new callbacks object is set each time; the card keeps only the last listener.
    fragment.contactCardView.setListener(new ThreadViewContactCardCallbacks(fragment));
  }

  static void switchToThread(ThreadViewFragment fragment, ThreadViewSpec spec) {
    fragment.setThreadViewSpec(spec, null);
  }

  static void setSelectedMessage(ThreadViewFragment fragment, Message message) {
    fragment.selectedMessage = message;
  }

  static void setReadReceipts(ThreadViewFragment fragment, ImmutableList<RowReceiptParticipant> receipts) {
    fragment.readReceipts = receipts;
  }

  static void setDeliveredReceipts(ThreadViewFragment fragment, ImmutableList<ParticipantInfo> receipts) {
    fragment.deliveredReceipts = receipts;
  }

  static void onToolbarDismissed(ThreadViewFragment fragment) {
    logEvent(fragment, new AnalyticsEvent("dismiss").setTargetType("message_toolbar"));
  }

  /** The viewer confirmed leaving: the viewer is taken out of the thread and the screen closes. */
  static void onThreadActionConfirmed(ThreadViewFragment fragment, ThreadSummary summary) {
    Bundle params = new Bundle();
    // Only the thread id is passed. The result is ignored, and the screen closes without waiting
    // for it.
    params.putParcelable(MarkThreadParams.PARAM_KEY, new MarkThreadParams(summary.getThreadId()));
    BlueServiceOperation leave =
        fragment.operationFactory.newOperation(MessagesOperationTypes.REMOVE_MEMBER, params);
    leave.ignoreResult();
    leave.start();
    if (fragment.getActivity() != null) {
      fragment.getActivity().finish();
    }
  }

  /** The viewer confirmed writing to a group member alone: that one-to-one thread is shown. */
  static void onParticipantConfirmed(ThreadViewFragment fragment, ThreadSummary summary, User user) {
    logEvent(fragment, new AnalyticsEvent("click").setTargetType("message_participant")
        .setTargetId(user.getId()));
    // The new spec carries the member's key and display name, so updateTitleBar can show that name
    // before any summary for the new thread exists.
    fragment.setThreadViewSpec(specForUser(user.getUserKey(), user.getDisplayName()),
        ThreadViewMode.MESSAGES.tag);
  }

  static void onLoadStarted(ThreadViewFragment fragment, ThreadViewLoadType loadType) {
    // The loading status appears only for a THREAD_VIEW load while no messages are shown, so loads
    // of older messages and later reloads add no status.
    if (loadType == ThreadViewLoadType.THREAD_VIEW && fragment.messages == null) {
      fragment.stateCallbacks.onStatusAdded(fragment.getString(R.string.thread_view_loading));
    }
  }

  /** A load came back: shown now, or kept until the screen is resumed. */
  static void onLoadResult(ThreadViewFragment fragment, ThreadViewEvent event) {
    // While the screen is not resumed, the event waits in pendingUpdate, and a later result
    // overwrites it, so only the newest is kept.
    if (fragment.isActive()) {
      fragment.showLoaded(event);
    } else {
      fragment.pendingUpdate = event;
    }
  }

  static void onLoadFinished(ThreadViewFragment fragment) {
    // getString needs the fragment attached, so a load that finishes after detach leaves the
    // status alone.
    if (fragment.isAdded()) {
      fragment.stateCallbacks.onStatusRemoved(fragment.getString(R.string.thread_view_loading));
    }
  }

  static void onLoadFailed(ThreadViewFragment fragment, ThreadViewLoadType loadType,
      ThreadViewFetchResult result) {
    if (!fragment.isAdded()) {
      return;
    }
    fragment.stateCallbacks.onStatusRemoved(fragment.getString(R.string.thread_view_loading));
    fragment.showError(result.getError());
  }

  static void modifyThread(ThreadViewFragment fragment, ModifyThreadParams params) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(ModifyThreadParams.PARAM_KEY, params);
    // Run through runOperation, so the progress spinner tracks it and onDestroy can cancel it;
    // ThreadViewReloadCallback gets the outcome.
    fragment.runOperation(fragment.operationFactory
        .newOperation(MessagesOperationTypes.MODIFY_THREAD, bundle).start(),
        new ThreadViewReloadCallback(fragment));
  }

  static boolean isMessageListActive(ThreadViewFragment fragment) {
    // True only while the list is the mode and the fragment is resumed; a paused screen counts as
    // inactive even when the list is the current mode.
    return fragment.mode == ThreadViewMode.MESSAGES && fragment.isResumed();
  }

  /** The card's main button: a call with the person shown. */
  static void handlePrimaryContactAction(ThreadViewFragment fragment) {
    User recipient = getRecipient(fragment);
    // getRecipient is null in a group thread with no bound card user, so no call starts there.
    if (recipient != null) {
      fragment.callLauncher.launch(fragment.getContext(), fragment.threadId, recipient.getId(),
          recipient.getDisplayName(), "contact_card");
    }
  }

  static ThreadViewTitleBar getTitleBarController(ThreadViewFragment fragment) {
    return fragment.titleBar;
  }

  static ThreadViewSpec getThreadViewSpec(ThreadViewFragment fragment) {
    return fragment.threadViewSpec;
  }

  @Nullable
  static ThreadSummary getThreadSummary(ThreadViewFragment fragment) {
    return fragment.threadSummary;
  }

  @Nullable
  static String getThreadId(ThreadViewFragment fragment) {
    return fragment.threadId;
  }

  static ScreenMetrics getScreenMetrics(ThreadViewFragment fragment) {
    return new ScreenMetrics(fragment.getContext());
  }

  static ThreadViewProgressTracker getProgressTracker(ThreadViewFragment fragment) {
    return fragment.progressTracker;
  }

  static ThreadViewMode getMode(ThreadViewFragment fragment) {
    return fragment.mode;
  }

  static long getLastLoadedTimestamp(ThreadViewFragment fragment) {
    return fragment.lastLoadedTimestamp;
  }

  static ThreadViewDataLoader getDataLoader(ThreadViewFragment fragment) {
    return fragment.dataLoader;
  }

  static ThreadViewCallLauncher getCallLauncher(ThreadViewFragment fragment) {
    return fragment.callLauncher;
  }

  static ThreadViewAlertPresenter getAlertPresenter(ThreadViewFragment fragment) {
    return fragment.alertPresenter;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FbInjector injector = getInjector();
    // All collaborators come from the injector here, before any view exists; onCreateView and the
    // hooks above rely on them.
    operationFactory = BlueServiceOperationFactoryProvider.getInstance(injector);
    analyticsLogger = AnalyticsLogger.getInstance(injector);
    threadsCache = injector.getInstance(ThreadsCache.class);
    dateFormatter = injector.getInstance(ThreadDateFormatter.class);
    attachmentManager = injector.getInstance(AttachmentManager.class);
    contactFetcher = ThreadViewContactFetcher.getInstance(injector);
    threadViewLauncher = ThreadViewLauncher.getInstance(injector);
    viewerKey = UserKey.getViewerContextUserKey(injector);
    dataLoader = ThreadViewDataLoader.getInstance(injector);
    // The loader's stages reach this fragment through ThreadViewEventSubscriber, which calls the
    // static hooks above.
    dataLoader.setCallback(new ThreadViewEventSubscriber(this));
    stateCallbacks = new ThreadViewStateCallbacks(this);
    // The intent host reports through the same stateCallbacks that add and remove the loading
    // status.
    intentHost = new ThreadViewIntentHost(getContext(), stateCallbacks);
    preferences = injector.getInstance(FbSharedPreferences.class);
    // The title bar's subtitle of a one-to-one thread is the other person's presence line.
    presenceController = ThreadPresenceController.getInstance(injector);
    presenceController.setListener(new PresenceChangeListener() {
      @Override
      public void onPresenceChanged(PresenceState newStatus) {
        updateTitleBar();
      }
    });
    // The menu's items depend on the mode, and setMode invalidates the menu on each switch.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = getContext();
    FrameLayout root = new FrameLayout(context);
    // The views are built in code. The four mode views stack in one FrameLayout, and setMode makes
    // exactly one of them visible.
    messageList = new ThreadViewMessagesView(context, dateFormatter, attachmentManager);
    messageList.setViewerKey(viewerKey);
    messageList.setMessageListener(new ThreadViewMessageListenerImpl(this));
    // A tap on a voice clip plays it; a long press opens its message, as a tap on a row does.
    messageList.setAudioLongClickHandler(new AudioAttachmentLongClickHandler() {
      @Override
      public void onLongClick(@Nullable Message message) {
        // The handler may pass null, which is ignored. The receipts are read from the list at the
        // moment of the press.
        if (message != null) {
          new ThreadViewMessageListenerImpl(ThreadViewFragment.this).onMessageSelected(message,
              messageList.getReadReceipts(message), messageList.getDeliveredReceipts(message));
        }
      }
    });
    messageList.setSendListener(new ThreadViewMessagesView.SendListener() {
      @Override
      public void onSendClicked(String text) {
        sendMessage(text);
      }
    });
    root.addView(messageList);

    contactCardView = new ThreadViewContactCardView(context, contactFetcher);
    contactCardView.setListener(new ThreadViewContactCardCallbacks(this));
    contactCardView.setVisibility(View.GONE);
    root.addView(contactCardView);

    // The group card is its own fragment, hosted in this container (kept across re-creation).
    groupCardView = new FrameLayout(context);
    groupCardView.setId(R.id.thread_view_group_card);
    // Looked up by container id first, so after re-creation the restored child fragment is reused
    // rather than added a second time.
    groupCardFragment = (ContactCardFragment) getChildFragmentManager()
        .findFragmentById(R.id.thread_view_group_card);
    if (groupCardFragment == null) {
      groupCardFragment = new ContactCardFragment();
      getChildFragmentManager().beginTransaction()
          .add(R.id.thread_view_group_card, groupCardFragment).commit();
    }
    // Listeners are set again on every view creation, whether the fragment was found or is new,
    // because a restored fragment does not keep them.
    groupCardFragment.setContactCardListener(new ThreadViewContactCardListener(this));
    groupCardFragment.setOnModifyThreadListener(modifyThreadListener);
    groupCardView.setVisibility(View.GONE);
    root.addView(groupCardView);

    singleMessageView = new LinearLayout(context);
    singleMessageView.setOrientation(LinearLayout.VERTICAL);
    singleMessageView.setPadding(24, 24, 24, 24);
    singleMessageView.setVisibility(View.GONE);
    ScrollView scroll = new ScrollView(context);
    singleMessageText = new TextView(context);
    singleMessageText.setId(R.id.thread_view_single_message);
    singleMessageText.setTextIsSelectable(true);
    scroll.addView(singleMessageText);
    // Zero height with weight 1 lets the scroller take all the space above the actions button.
    singleMessageView.addView(scroll, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    final Button actions = new Button(context);
    actions.setText(R.string.thread_view_message_actions);
    actions.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showMessageToolbar(actions);
      }
    });
    singleMessageView.addView(actions);
    root.addView(singleMessageView);

    ProgressBar progress = new ProgressBar(context);
    progress.setIndeterminate(true);
    root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    // The tracker shows the spinner for the futures passed to runOperation.
    progressTracker = new ThreadViewProgressTracker(progress);
    return root;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The title bar needs the activity, so it is built here. showThread runs only once both it and
    // the views exist; setThreadViewSpec checks the same two fields.
    titleBar = new ThreadViewTitleBar(getActivity());
    showThread();
  }

  @Override
  public void onStart() {
    super.onStart();
    intentHost.start();
    // Registers again for the current thread's key, undoing the unregister in onStop.
    listenToThreadPreferences();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenceController.setVisible(true);
    updateTitleBar();
    // Posted rather than run inline, so a held-back load is handled after onResume returns.
    uiHandler.post(pendingUpdateRunnable);
  }

  @Override
  public void onPause() {
    // Presence is watched only while the screen is in front; onResume turns it back on.
    presenceController.setVisible(false);
    super.onPause();
  }

  @Override
  public void onStop() {
    intentHost.stop();
    preferences.unregisterListener(listenedKey, preferenceListener);
    listenedKey = null;
    super.onStop();
  }

  @Override
  public void onDestroy() {
    if (dataLoader != null) {
      dataLoader.cancel();
    }
    // A copy is iterated because cancelling a future runs its direct-executor listener at once,
    // and that listener removes the future from pendingOperations.
    for (ListenableFuture<?> future : new ArrayList<>(pendingOperations)) {
      future.cancel(false);
    }
    pendingOperations.clear();
    contactFetcher.cancelFetch();
    // Drops a pending-update post that has not run yet.
    uiHandler.removeCallbacks(pendingUpdateRunnable);
    super.onDestroy();
  }

  /**
   * Shows this thread (a thread id, or the one-to-one thread with a recipient), in the mode with
   * this ThreadViewMode tag (null: the messages).
   */
  public void setThreadViewSpec(ThreadViewSpec spec, @Nullable String modeTag) {
    threadViewSpec = spec;
    // The tag is compared with every mode. A null or unknown tag leaves MESSAGES.
    requestedMode = ThreadViewMode.MESSAGES;
    for (ThreadViewMode candidate : ThreadViewMode.values()) {
      if (candidate.tag.equals(modeTag)) {
        requestedMode = candidate;
      }
    }
    // Before the views and title bar exist, the spec is only stored, and onActivityCreated shows
    // it later.
    if (messageList != null && titleBar != null) {
      showThread();
    }
  }

  /** While not in the message list, back returns to it. */
  public boolean onBackPressed() {
    // Any other mode (either card or the single message) returns to the list and uses up the back
    // press.
    if (mode != ThreadViewMode.MESSAGES) {
      showThreadView();
      return true;
    }
    return false;
  }

  private void showThread() {
    // Order matters. The id is resolved and the cached summary read before the intent host, loader
    // and preference listener are pointed at it, and the load starts last so its result lands on
    // the state reset here.
    threadId = resolveThreadId(threadViewSpec);
    threadSummary = threadId != null ? threadsCache.getThreadSummary(threadId) : null;
    // Messages are cleared even when a cached summary exists, so onLoadStarted shows the loading
    // status for the first fetch.
    messages = null;
    pendingUpdate = null;
    lastLoadedTimestamp = 0;
    // The person card is cleared so that entering CONTACTCARD binds the new thread's peer.
    contactCardView.reset();
    intentHost.setThreadId(threadId);
    dataLoader.setThreadId(threadId);
    listenToThreadPreferences();
    messageList.setThread(threadSummary, null, false);
    updateTitleBar();
    // MESSAGES is entered first. If the requested switch is then refused (no summary for the group
    // card, no peer for the person card), the list stays on screen.
    setMode(ThreadViewMode.MESSAGES);
    if (requestedMode != null && requestedMode != ThreadViewMode.MESSAGES) {
      setMode(requestedMode);
    }
    reloadThread(this);
  }

  /** The thread id of the spec; for a recipient, the cached one-to-one thread with them, if any. */
  @Nullable
  private String resolveThreadId(ThreadViewSpec spec) {
    if (spec.hasThreadId()) {
      return spec.getThreadId();
    }
    UserKey recipient = spec.getUserKey();
    if (recipient != null) {
      // Only cached threads are searched. A one-to-one thread missing from the cache gives null,
      // and the first send then creates a thread.
      for (ThreadSummary thread : threadsCache.getThreadList()) {
        if (!thread.isGroupThread() && recipient.equals(thread.getOtherUserKey())) {
          return thread.getThreadId();
        }
      }
    }
    return null;
  }

  boolean isActive() {
    return isResumed();
  }

  private void showLoaded(ThreadViewEvent event) {
    // Before the views exist, the event is held in pendingUpdate instead.
    if (messageList == null) {
      pendingUpdate = event;
      return;
    }
    threadSummary = event.threadSummary;
    messages = event.messages;
    lastLoadedTimestamp = event.loadTimeMs;
    messageList.setThread(threadSummary, messages, messages != null && !messages.getMetadata());
    updateTitleBar();
    // The mode that is open is refreshed with the new data: the single-message text, or the group
    // card's binding.
    if (mode == ThreadViewMode.SINGLE_MESSAGE) {
      showSelectedMessage();
    }
    if (mode == ThreadViewMode.GROUP_CONTACTCARD && threadSummary != null) {
      groupCardFragment.bindThread(threadSummary, messages);
    }
    // Checked on every load shown, so a thread that arrives unread while the screen is resumed is
    // marked read; a load shown while paused leaves it unread.
    markReadIfUnread();
  }

  private void markReadIfUnread() {
    if (threadSummary != null && threadSummary.isUnread() && isResumed()) {
      Bundle params = new Bundle();
      params.putParcelable(MarkThreadParams.PARAM_KEY, new MarkThreadParams(threadSummary.getThreadId()));
      BlueServiceOperation markRead =
          operationFactory.newOperation(MessagesOperationTypes.MARK_THREAD_READ, params);
      markRead.ignoreResult();
      markRead.start();
    }
  }

  /**
   * Shows the message at once (as sending) and hands it to SEND_MESSAGE; to a person with no thread
   * yet (none among the cached threads), the first message creates it.
   */
  private void sendMessage(String text) {
    UserKey recipient = threadViewSpec.getUserKey();
    // A send needs either a thread or a person to start one with. Otherwise a toast is shown and
    // the composer keeps its text.
    if (threadId == null && recipient == null) {
      Toast.makeText(getContext(), R.string.thread_view_no_thread, Toast.LENGTH_LONG).show();
      return;
    }
    // The offline threading id comes from a new unique number, and for a new thread it is also
    // passed to CREATE_THREAD.
    Message outgoing = new MessageBuilder()
        .setThreadId(threadId)
        .setOfflineThreadingId(String.valueOf(UniqueIdGenerator.getInstance(getInjector()).nextId()))
        .setSender(new ParticipantInfo(viewerKey, getNameOf(viewerKey)))
        .setText(text)
        .setTimestampMs(System.currentTimeMillis())
        .build();
    // The message shows and the composer empties before the server answers; the failure callbacks
    // put the text back.
    messageList.addPendingMessage(outgoing);
    messageList.clearComposer();
    logEvent(this, new AnalyticsEvent("click").setTargetType("button").setTargetId("send"));
    if (threadId == null) {
      startThread(recipient, outgoing);
      return;
    }
    Bundle params = new Bundle();
    params.putParcelable(MqttSendServiceHandler.PARAM_KEY, outgoing);
    ListenableFuture<OperationResult> future =
        operationFactory.newOperation(MessagesOperationTypes.SEND_MESSAGE, params).start();
    // Two callbacks sit on one future. This one handles the sent message or restores the text, and
    // ThreadViewMessagesCallback, added through runOperation, also gets the outcome.
    Futures.addCallback(future, new FutureCallback<OperationResult>() {
      @Override
      public void onSuccess(OperationResult result) {
        // The result data is cast to Message; onMessageSent ignores a null one.
        onMessageSent((Message) result.getResultData());
      }

      @Override
      public void onFailure(Throwable error) {
        messageList.restoreComposer(text);
      }
    }, MoreExecutors.directExecutor());
    runOperation(future, new ThreadViewMessagesCallback(this));
  }

  /** CREATE_THREAD with the person and the first message; the view goes on in the new thread. */
  private void startThread(UserKey recipient, Message first) {
    Bundle params = new Bundle();
    params.putParcelable(CreateThreadParams.PARAM_KEY, new CreateThreadParams(
        ImmutableList.of(recipient.getId()), first.getText(), first.getOfflineThreadingId()));
    ListenableFuture<OperationResult> future =
        operationFactory.newOperation(MessagesOperationTypes.CREATE_THREAD, params).start();
    Futures.addCallback(future, new FutureCallback<OperationResult>() {
      @Override
      public void onSuccess(OperationResult result) {
        FetchThreadResult created = (FetchThreadResult) result.getResultData();
        // Acts only while the fragment is attached and still has no thread id, so a thread shown
        // in the meantime is not replaced.
        if (isAdded() && threadId == null) {
          stateCallbacks.onThreadReplaced(created.getThreadSummary().getThreadId());
        }
      }

      @Override
      public void onFailure(Throwable error) {
        messageList.restoreComposer(first.getText());
      }
    }, MoreExecutors.directExecutor());
    runOperation(future, new ThreadViewMessagesCallback(this));
  }

  /** Tells the other screens (the thread list) that the thread changed. */
  private void onMessageSent(@Nullable Message sent) {
    if (sent == null) {
      return;
    }
    Intent updated = new Intent(ThreadServiceFilter.ACTION_THREADS_UPDATED);
    updated.putExtra("action_id", System.currentTimeMillis());
    updated.putExtra("thread_id", sent.getThreadId());
    // Skipped when the fragment is detached, since a send can finish after the screen has closed.
    if (getContext() != null) {
      LocalBroadcastManager.getInstance(getContext()).sendBroadcast(updated);
    }
  }

  private void runOperation(ListenableFuture<OperationResult> future, FutureCallback<Object> callback) {
    // Tracked until done. The listener removes the future on any outcome, including cancellation,
    // and onDestroy cancels those still here.
    pendingOperations.add(future);
    progressTracker.track(future);
    future.addListener(new Runnable() {
      @Override
      public void run() {
        pendingOperations.remove(future);
      }
    }, MoreExecutors.directExecutor());
    Futures.addCallback(future, callback, MoreExecutors.directExecutor());
  }

  /** The shown thread's notification setting, changed on its card, refreshes the list. */
  private void listenToThreadPreferences() {
    // The old key is unregistered first, so switching threads leaves at most one registration.
    preferences.unregisterListener(listenedKey, preferenceListener);
    listenedKey = threadId == null ? null : NotificationSettings.keyFor(threadId);
    if (listenedKey != null) {
      preferences.registerOnChangeListener(ImmutableSet.of(listenedKey), preferenceListener);
    }
  }

  private void setMode(ThreadViewMode newMode) {
    // MAP never becomes the mode. It opens the map activity when one exists and a thread id is
    // known, then returns with the current mode and views unchanged.
    if (newMode == ThreadViewMode.MAP) {
      Class<?> mapActivity = ThreadViewMapsSupport.getMapActivityClass();
      if (mapActivity != null && threadId != null && getContext() != null) {
        Intent intent = new Intent(getContext(), mapActivity);
        intent.putExtra("thread_id", threadId);
        startActivity(intent);
      }
      return;
    }
    // The group card needs a summary to bind, so without one the switch is refused.
    if (newMode == ThreadViewMode.GROUP_CONTACTCARD && threadSummary == null) {
      return;
    }
    // An empty person card is bound to the thread's peer as the recipient. With no peer, as in a
    // group with no chosen member, the switch is refused.
    if (newMode == ThreadViewMode.CONTACTCARD && contactCardView.getUserKey() == null) {
      UserKey other = getOtherUserKey();
      if (other == null) {
        return;
      }
      contactCardView.bindUser(other, true);
    }
    if (newMode == ThreadViewMode.CONTACTCARD) {
      // A fallback name from the thread's participants or the spec; the card uses it only while it
      // has no name.
      contactCardView.setDisplayName(getNameOf(contactCardView.getUserKey()));
    }
    if (newMode == ThreadViewMode.GROUP_CONTACTCARD) {
      groupCardFragment.setThreadViewSpec(ThreadViewSpec.forThreadId(threadSummary.getThreadId()));
      groupCardFragment.bindThread(threadSummary, messages);
    }
    if (newMode == ThreadViewMode.SINGLE_MESSAGE) {
      showSelectedMessage();
    }
    if (newMode == ThreadViewMode.MESSAGES) {
      titleBar.hide();
    }
    // Leaving the group card, by any route, tells the modify listener that the dialog closed.
    if (mode == ThreadViewMode.GROUP_CONTACTCARD && newMode != mode) {
      modifyThreadListener.onDialogClosed();
    }
    mode = newMode;
    View shown = viewFor(newMode);
    // Exactly one of the four views is visible afterwards.
    for (View view : new View[] {messageList, contactCardView, groupCardView, singleMessageView}) {
      view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
    }
    // The new mode fades in; a load kept back meanwhile is applied when it has.
    Animation fadeIn = new AlphaAnimation(0f, 1f);
    fadeIn.setDuration(150);
    fadeIn.setAnimationListener(new ThreadViewAnimationEndListener(this));
    shown.startAnimation(fadeIn);
    logEvent(this, new AnalyticsEvent("view").setTargetType(newMode.tag));
    if (getActivity() != null) {
      // The menu is rebuilt because its items exist only in MESSAGES mode.
      getActivity().supportInvalidateOptionsMenu();
    }
  }

  private View viewFor(ThreadViewMode viewMode) {
    switch (viewMode) {
      case CONTACTCARD:
        return contactCardView;
      case GROUP_CONTACTCARD:
        return groupCardView;
      case SINGLE_MESSAGE:
        return singleMessageView;
      default:
        return messageList;
    }
  }

  private void showSelectedMessage() {
    if (selectedMessage == null) {
      singleMessageText.setText("");
      return;
    }
    // Built line by line: sender, then date and time, then the body, then each reader with their
    // read time, then who it reached. Two readers, for example, give one seen-by line listing
    // both, separated by a comma.
    StringBuilder text = new StringBuilder();
    // A sender with no name, or no sender at all, leaves out the first line.
    String sender = selectedMessage.getSender() != null ? selectedMessage.getSender().getName() : null;
    if (sender != null) {
      text.append(sender).append('\n');
    }
    text.append(dateFormatter.formatDateAndTime(selectedMessage.getTimestampMs())).append("\n\n");
    if (selectedMessage.getText() != null) {
      text.append(selectedMessage.getText()).append("\n\n");
    }
    List<String> readers = new ArrayList<>();
    for (RowReceiptParticipant receipt : readReceipts) {
      readers.add(receipt.getParticipant().getName() + " ("
          + dateFormatter.formatDateAndTime(receipt.getReadTimeMs()) + ")");
    }
    if (!readers.isEmpty()) {
      text.append(getString(R.string.thread_view_seen_by, TextUtils.join(", ", readers))).append('\n');
    }
    List<String> delivered = new ArrayList<>();
    for (ParticipantInfo participant : deliveredReceipts) {
      delivered.add(participant.getName());
    }
    if (!delivered.isEmpty()) {
      text.append(getString(R.string.thread_view_delivered_to, TextUtils.join(", ", delivered)));
    }
    singleMessageText.setText(text);
  }

  /** The actions on the chosen message: copy its text. */
  private void showMessageToolbar(View anchor) {
    if (selectedMessage == null) {
      return;
    }
    // The popup is anchored to the actions button and has one item, which copies the text.
    PopupMenu toolbar = titleBar.showToolbar(anchor);
    toolbar.getMenu().add(Menu.NONE, R.id.thread_view_copy_text, Menu.NONE, R.string.thread_view_copy_text);
    toolbar.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        ClipboardManager clipboard =
            (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // selectedMessage is read when the item is tapped, not when the menu opened; a message
        // with no text copies an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("message",
            selectedMessage.getText() == null ? "" : selectedMessage.getText()));
        return true;
      }
    });
    toolbar.setOnDismissListener(new ThreadViewToolbarListener(this));
    toolbar.show();
  }

  /** Back to the message list; the person card is cleared for next time. */
  void showThreadView() {
    // The card is cleared before the switch so that the next CONTACTCARD entry binds again.
    contactCardView.reset();
    setMode(ThreadViewMode.MESSAGES);
  }

  /**
   * The card's other button: for the thread's own person, add people; for a group member, offer
   * to write to them alone.
   */
  void handleSecondaryContactAction() {
    // A card showing the thread's own peer takes the add-people branch. Objects.equal treats two
    // nulls as equal, so an empty card in a group thread also lands here.
    if (Objects.equal(contactCardView.getUserKey(), getOtherUserKey())) {
      if (threadId != null) {
        threadViewLauncher.showAddMembers(threadId);
      }
      return;
    }
    final User user = getRecipient(this);
    if (user == null || threadSummary == null) {
      return;
    }
    final ThreadViewSummaryActionListener listener =
        new ThreadViewSummaryActionListener(this, threadSummary, user);
    new AlertDialog.Builder(getContext())
        .setMessage(getString(R.string.thread_view_message_person, user.getDisplayName()))
        .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
          @Override
          public void onClick(android.content.DialogInterface dialog, int which) {
            listener.onConfirmed();
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  /** The thread's settings live on its card. */
  void openThreadSettings() {
    // A one-to-one spec or a canonical summary opens the person card; anything else opens the
    // group card, which setMode refuses without a summary.
    if (threadViewSpec.isOneToOne() || (threadSummary != null && threadSummary.isCanonicalThread())) {
      setMode(ThreadViewMode.CONTACTCARD);
    } else {
      setMode(ThreadViewMode.GROUP_CONTACTCARD);
    }
  }

  void updateTitleBar() {
    // Presence follows the shown thread on each update, and null clears it; this runs even before
    // the title bar exists.
    presenceController.setThread(threadSummary == null ? null : new ThreadViewState(threadSummary));
    if (titleBar == null) {
      return;
    }
    // A group shows a head count from its participant list (three entries give the count 3);
    // anything else shows the presence line.
    String subtitle = threadSummary != null && threadSummary.isGroupThread()
        ? getString(R.string.thread_view_people_count, threadSummary.getParticipants().size())
        : presenceController.getStatusText();
    if (threadSummary != null) {
      titleBar.setTitle(ThreadNameDataFactory.getInstance(getInjector()).createNameData(threadSummary), subtitle);
      return;
    }
    // With no summary yet, the title is the spec's recipient name, else the generic title; an
    // empty name also falls back to it.
    String title = threadViewSpec.hasRecipientInfo()
        ? threadViewSpec.getRecipientInfo().getDisplayName() : getString(R.string.thread_view_title);
    titleBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.thread_view_title) : title, subtitle);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Items appear only in list mode. Ids 1, 5, 6 and 7 are the title bar button ids that
    // onOptionsItemSelected forwards, and the call item needs a peer.
    if (mode == ThreadViewMode.MESSAGES) {
      menu.add(Menu.NONE, 1, Menu.NONE, R.string.thread_view_details);
      menu.add(Menu.NONE, 7, Menu.NONE, R.string.thread_view_newest);
      if (getOtherUserKey() != null) {
        menu.add(Menu.NONE, 5, Menu.NONE, R.string.thread_view_call);
      }
      menu.add(Menu.NONE, 6, Menu.NONE, R.string.thread_view_settings);
    }
  }

  /** Menu items and the home button go to the title bar listener, by button id. */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home becomes id 4. Outside the list it simply returns there; in the list it goes to the
    // title bar listener like the other ids.
    int id = item.getItemId() == android.R.id.home ? 4 : item.getItemId();
    if (id == 4 && mode != ThreadViewMode.MESSAGES) {
      showThreadView();
      return true;
    }
    if (id == 1 || id == 4 || id == 5 || id == 6 || id == 7) {
      new ThreadViewTitleBarListener(this).onButtonClicked(TitleBarButtonSpec.newBuilder().setId(id).build());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Nullable
  private UserKey getOtherUserKey() {
    // Once there is a summary, only the summary decides: its other user key, else the single other
    // participant of a non-group thread. The spec's user counts only while no summary is loaded.
    if (threadSummary != null) {
      if (threadSummary.getOtherUserKey() != null) {
        return threadSummary.getOtherUserKey();
      }
      if (!threadSummary.isGroupThread() && threadSummary.getOtherParticipantInfos().size() == 1) {
        return threadSummary.getOtherParticipantInfos().get(0).getUserKey();
      }
      return null;
    }
    return threadViewSpec.getUserKey();
  }

  @Nullable
  private String getNameOf(@Nullable UserKey key) {
    if (key == null) {
      return null;
    }
    // Participant names take priority over the spec's recipient name; a key found in neither gives
    // null.
    if (threadSummary != null) {
      for (ParticipantInfo participant : threadSummary.getParticipantInfos()) {
        if (Objects.equal(participant.getUserKey(), key)) {
          return participant.getName();
        }
      }
    }
    if (threadViewSpec.hasRecipientInfo() && key.equals(threadViewSpec.getUserKey())) {
      return threadViewSpec.getRecipientInfo().getDisplayName();
    }
    return null;
  }

  private void showError(ServiceException error) {
    if (getContext() == null) {
      return;
    }
    // The operation's error description when it has a non-empty one, else the generic error title.
    String message = error.getOperationResult() != null
        && !TextUtils.isEmpty(error.getOperationResult().getErrorDescription())
        ? error.getOperationResult().getErrorDescription() : getString(R.string.app_error_dialog_title);
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  /**
   * Builds a recipient spec from the user id and an optional display name, which may be null.
   */
  static ThreadViewSpec specForUser(UserKey userKey, @Nullable String name) {
    return ThreadViewSpec.forRecipient(new com.facebook.user.model.RecipientInfo(
        new com.facebook.user.model.UserIdentifier(com.facebook.user.model.IdentifierType.FBID,
            userKey.getId()), new Name(null, null, name)));
  }
}
