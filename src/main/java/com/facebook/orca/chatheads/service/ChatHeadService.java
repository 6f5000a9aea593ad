/*
 * Keeps the chat-head overlay running while it has something to show. Start commands and
 * in-process broadcasts go through handleStartIntent, while system broadcasts and preference
 * changes go through the state-change methods. Most of these paths end in stopIfIdle, which stops
 * the service once no head and no first-use dialog remain. Requests that would show a head wait in
 * pendingIntents while the first-use dialog is open, and onDialogFinished replays or drops them.
 * onCreate wires the receivers and preference listener, and onDestroy unwinds them along with both
 * controllers and the tracker.
 */
package com.facebook.orca.chatheads.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;

import com.facebook.R;
import com.facebook.auth.broadcast.AuthBroadcaster;
import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.chatheads.ipc.ChatHeadMessageNotification;
import com.facebook.chatheads.ipc.ChatHeadsIpcClient;
import com.facebook.common.events.Event;
import com.facebook.common.events.EventListener;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;
import com.facebook.orca.chatheads.annotations.IsChatHeadsTrackingDisabled;
import com.facebook.orca.chatheads.prefs.ChatHeadsPrefKeys;
import com.facebook.orca.chatheads.view.AllDismissedListener;
import com.facebook.orca.chatheads.view.OverlayWindowParams;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.Name;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.UserIdentifier;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Provider;

/**
 * Runs the chat heads: takes the requests {@link ChatHeadsIntentDispatcher} passes on (show a new
 * message, open or close a thread's head, open the dive head, primary-service update), asks once
 * whether to use chat heads at all, and keeps the overlay in step with the settings, the screen
 * and the session. Stops itself when the last chat head is gone.
 */
public class ChatHeadService extends Service implements AllDismissedListener {
  private static final Class<?> TAG = ChatHeadService.class;
  /**
   * Actions built from this prefix cover what the IPC client's constants do not: the
   * primary-service update, opening the dive head and popping up a head.
   */
  private static final String PREFIX = "com.rennevik.orca.chatheads.";

  /**
   * This field and the ones below are filled in onCreate, so nothing may use them before the
   * service is created.
   */
  FbSharedPreferences prefs;
  PrimaryChatHeadBroadcaster broadcaster;
  /**
   * Queried at each check, so a change to the switch or to the first-use answer is seen without
   * rebinding.
   */
  Provider<Boolean> chatHeadsEnabledProvider;
  Provider<Boolean> trackingDisabledProvider;
  ChatHeadsInteractionTracker interactionTracker;
  /**
   * The overlay itself; its hasChatHeads decides, together with the dialog, whether the service
   * may stop.
   */
  private com.facebook.orca.chatheads.view.ChatHeadsController chatHeads;
  /**
   * Has the same simple name as the overlay controller but comes from this package. It is started
   * with the service and stopped in onDestroy.
   */
  private ChatHeadsController notifiedThreadsCounter;
  /**
   * Bound to the main looper so posted events run on the UI thread. Its queue is emptied in
   * onDestroy.
   */
  private Handler handler;
  private ActionBroadcastReceiver systemReceiver;
  private ActionBroadcastReceiver localReceiver;
  private LogoutCompleteReceiver logoutReceiver;
  private PrefsChangeListener prefsListener;
  /**
   * Created once per service, so getEventListener hands out the same listener for the service's
   * lifetime.
   */
  private final EventListener eventListener = new ChatHeadServiceListener(this);
  /**
   * Start requests that arrived while the first-use question was unanswered, kept in arrival
   * order.
   */
  private final List<Intent> pendingIntents = Lists.newArrayList();
  /**
   * The open first-use dialog, or null. While it is set, stopIfIdle never stops the service and
   * showChoiceDialog builds no second one.
   */
  private AlertDialog dialog;

  @Override
  public void onCreate() {
    super.onCreate();
    FbInjector injector = FbInjector.get(this);
    handler = new Handler(Looper.getMainLooper());
    prefs = injector.getInstance(FbSharedPreferences.class);
    broadcaster = PrimaryChatHeadBroadcaster.getInstance(injector);
    chatHeadsEnabledProvider = injector.getProvider(Boolean.class, IsChatHeadsEnabled.class);
    trackingDisabledProvider = injector.getProvider(Boolean.class, IsChatHeadsTrackingDisabled.class);
    interactionTracker = ChatHeadsInteractionTracker.getInstance(injector);
    chatHeads = com.facebook.orca.chatheads.view.ChatHeadsController.getInstance(injector);
    // The overlay reports its view events through this callback and tells the service, via
    // onAllDismissed, when the last head is gone.
    chatHeads.setViewListener(new ChatHeadsViewCallback(this));
    chatHeads.setAllDismissedListener(this);
    notifiedThreadsCounter = ChatHeadsController.getInstance(injector);
    notifiedThreadsCounter.start();

    // One receiver serves three system actions, each mapped to its own handler. The same object is
    // unregistered in onDestroy.
    systemReceiver = new ActionBroadcastReceiver(ImmutableMap.<String, BroadcastActionReceiver>of(
        Intent.ACTION_CONFIGURATION_CHANGED, new ChatHeadsRefreshReceiver(this),
        Intent.ACTION_SCREEN_OFF, new ChatHeadsStopReceiver(this),
        Intent.ACTION_CLOSE_SYSTEM_DIALOGS, new StopReasonReceiver(this)));
    // The exported flag exists from API 33. Marking the receiver not exported keeps other apps
    // from sending to it, while system broadcasts still arrive.
    if (Build.VERSION.SDK_INT >= 33) {
      registerReceiver(systemReceiver, systemReceiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(systemReceiver, systemReceiver.getIntentFilter());
    }
    // Requests sent from within the app's process reach the running service directly.
    BroadcastActionReceiver startReceiver = new ServiceStartReceiver(this);
    // All four IPC actions share a single receiver object.
    localReceiver = new ActionBroadcastReceiver(ImmutableMap.<String, BroadcastActionReceiver>of(
        ChatHeadsIpcClient.ACTION_SHOW_CHAT_HEAD, startReceiver,
        ChatHeadsIpcClient.ACTION_OPEN_CHAT_HEAD, startReceiver,
        ChatHeadsIpcClient.ACTION_CLOSE_THREAD, startReceiver,
        ChatHeadsIpcClient.ACTION_CLOSE_ALL, startReceiver));
    LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
        localReceiver.getIntentFilter());
    logoutReceiver = new LogoutCompleteReceiver(this, this,
        new IntentFilter(AuthBroadcaster.ACTION_LOGOUT_COMPLETE));
    logoutReceiver.register();
    prefsListener = new PrefsChangeListener(this);
    // These three keys are unregistered one by one in onDestroy, so a key added here must also be
    // removed there.
    prefs.registerOnChangeListener(
        ImmutableSet.of(ChatHeadsPrefKeys.CHAT_HEADS_KEY, PrefKeys.CHAT_HEADS_SETTING,
            PrefKeys.PRIMARY_CHAT_HEAD_SERVICE),
        prefsListener);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    handleStartIntent(intent);
    // Not sticky: the system does not recreate the service with a null intent after the process
    // dies. A null intent is still handled, by stopping when idle.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service is only started, never bound.
    return null;
  }

  @Override
  public void onDestroy() {
    // Receivers and listeners are removed first, so no broadcast or preference change reaches the
    // service while its parts are stopping.
    unregisterReceiver(systemReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    logoutReceiver.unregister();
    prefs.unregisterListener(ChatHeadsPrefKeys.CHAT_HEADS_KEY, prefsListener);
    prefs.unregisterListener(PrefKeys.CHAT_HEADS_SETTING, prefsListener);
    prefs.unregisterListener(PrefKeys.PRIMARY_CHAT_HEAD_SERVICE, prefsListener);
    // An open dialog is closed and forgotten, and its waiting requests are left unshown.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    chatHeads.stop();
    notifiedThreadsCounter.stop();
    interactionTracker.stop();
    // Drops events posted but not yet run, so none reaches the stopped controllers.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /** Events handed to the service from any thread are dispatched on its main thread. */
  public EventListener getEventListener() {
    return eventListener;
  }

  static void postEvent(ChatHeadService service, Event event) {
    // Events run later on the main thread, in posting order.
    service.handler.post(new EventRunnable(service, event));
  }

  // ---- requests -------------------------------------------------------------------------------

  void handleStartIntent(Intent intent) {
    // A restart without an intent or action has nothing to do. The service stops unless heads or
    // the dialog remain.
    if (intent == null || intent.getAction() == null) {
      stopIfIdle();
      return;
    }
    String action = intent.getAction();
    // This action only removes heads that may no longer show; it never adds one.
    if ((PREFIX + "ACTION_UPDATE_PRIMARY_CHAT_HEAD_SERVICE").equals(action)) {
      refreshChatHeads();
      stopIfIdle();
    } else if (ChatHeadsIpcClient.ACTION_CLOSE_THREAD.equals(action)) {
      String threadId = intent.getStringExtra(ChatHeadsIpcClient.EXTRA_THREAD_ID);
      if (threadId != null) {
        chatHeads.closeThread(threadId);
      }
      stopIfIdle();
    } else if (ChatHeadsIpcClient.ACTION_CLOSE_ALL.equals(action)) {
      dismissChatHeads();
    } else if (!canShowChatHeads()) {
      DebugLog.info(TAG, "Chat heads are off or may not draw over other apps; dropping %s", action);
      stopIfIdle();
    } else if (needsChoice()) {
      // The request waits while the dialog is built at most once. Later requests join the same
      // queue.
      pendingIntents.add(intent);
      showChoiceDialog();
    } else {
      showChatHeads(intent);
    }
  }

  private void showChatHeads(Intent intent) {
    String action = intent.getAction();
    // Started before any head is added, and again for each request, including replays from the
    // queue.
    chatHeads.start();
    if (ChatHeadsIpcClient.ACTION_SHOW_CHAT_HEAD.equals(action)) {
      ChatHeadMessageNotification notification = ChatHeadMessageNotification.fromIntent(intent);
      // An intent without a readable notification adds nothing.
      if (notification != null) {
        chatHeads.popupChatHead(notification);
      }
    } else if ((PREFIX + "ACTION_OPEN_DIVE_HEAD").equals(action)) {
      chatHeads.openDiveHead("intent");
    } else if (ChatHeadsIpcClient.ACTION_OPEN_CHAT_HEAD.equals(action)
        || (PREFIX + "ACTION_POPUP_CHAT_HEAD").equals(action)) {
      ChatHeadMessageNotification notification = ChatHeadMessageNotification.fromIntent(intent);
      ThreadViewSpec spec = specOf(intent);
      // A notification wins over the thread spec; with neither, nothing opens.
      if (notification != null) {
        chatHeads.popupChatHead(notification);
      } else if (spec != null) {
        chatHeads.openChatHead(spec, intent.getStringExtra(ChatHeadsIpcClient.EXTRA_NAME),
            intent.getStringExtra(ChatHeadsIpcClient.EXTRA_SOURCE));
      }
    }
    // If nothing was added, the service stops here.
    stopIfIdle();
  }

  /** The thread of the request: by thread id, else the one-to-one thread with the user id. */
  private static ThreadViewSpec specOf(Intent intent) {
    // The thread id is checked first, so an intent carrying both a thread id and a user id opens
    // the thread.
    String threadId = intent.getStringExtra(ChatHeadsIpcClient.EXTRA_THREAD_ID);
    if (threadId != null) {
      return ThreadViewSpec.forThreadId(threadId);
    }
    String fbid = intent.getStringExtra(ChatHeadsIpcClient.EXTRA_FBID);
    if (fbid != null) {
      // A user id alone gives the one-to-one thread with that user, named by the name extra.
      return ThreadViewSpec.forRecipient(new RecipientInfo(
          new UserIdentifier(IdentifierType.FBID, fbid),
          new Name(null, null, intent.getStringExtra(ChatHeadsIpcClient.EXTRA_NAME))));
    }
    return null;
  }

  /** On (switch, else the first-use answer) and allowed to draw over other apps. */
  private boolean canShowChatHeads() {
    // Before API 23 the overlay permission is granted at install, so only the switch counts there.
    return chatHeadsEnabledProvider.get()
        && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this));
  }

  /** The user has neither set the switch nor answered the first-use dialog. */
  private boolean needsChoice() {
    // Either key counts as a choice, so a user who set the switch in settings is never asked.
    return !prefs.contains(PrefKeys.CHAT_HEADS_ENABLED)
        && !prefs.contains(PrefKeys.CHAT_HEADS_DIALOG_CHOICE);
  }

  private void showChoiceDialog() {
    if (dialog != null) {
      return;
    }
    CheckBox checkBox = new CheckBox(this);
    checkBox.setText(R.string.chat_heads_dialog_checkbox);
    // Checked by default; the positive button's listener receives this box to read the answer.
    checkBox.setChecked(true);
    dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        .setTitle(R.string.chat_heads_dialog_title)
        .setMessage(R.string.chat_heads_dialog_message)
        .setView(checkBox)
        .setPositiveButton(android.R.string.ok, new PrefsCheckBoxClickListener(this, checkBox))
        .setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this))
        .setOnCancelListener(new DialogCancelListener(this))
        .create();
    // A service has no activity window, so the dialog takes the overlay's window type to be drawn
    // above other apps.
    dialog.getWindow().setType(OverlayWindowParams.type());
    dialog.show();
  }

  /**
   * The first-use dialog closed (answered or cancelled; may be called twice for one dialog): the
   * waiting requests are shown when chat heads are now on, else dropped.
   */
  static void onDialogFinished(ChatHeadService service) {
    // The null check makes a second call for the same dialog do nothing.
    if (service.dialog == null) {
      return;
    }
    service.dialog = null;
    // The queue is copied and cleared first, so it is empty whatever the answer.
    List<Intent> waiting = Lists.newArrayList(service.pendingIntents);
    service.pendingIntents.clear();
    // Both checks run again: the answer must now be stored and chat heads must be on. Otherwise
    // every queued request is dropped.
    if (!service.needsChoice() && service.canShowChatHeads()) {
      for (Intent intent : waiting) {
        service.showChatHeads(intent);
      }
    }
    // Runs even after a replay, since showChatHeads may have added no head.
    service.stopIfIdle();
  }

  // ---- state changes --------------------------------------------------------------------------

  /** The screen went off: the heads collapse. */
  void stopChatHeads() {
    // Collapsing keeps the heads, so the service keeps running.
    chatHeads.collapse();
  }

  /** System dialogs close (home or recent apps pressed): the heads collapse. */
  static void stopWithReason(ChatHeadService service, String reason) {
    DebugLog.debug(TAG, "Collapsing chat heads: %s", reason);
    service.chatHeads.collapse();
  }

  /** Settings, screen or primary service changed: chat heads that may no longer show go. */
  void refreshChatHeads() {
    // Only heads already showing are touched; nothing is started here.
    if (isChatHeadsShowing() && !canShowChatHeads()) {
      dismissChatHeads();
    }
  }

  /** The user's switch changed: the other chat-head apps hear it, and off removes the heads. */
  void onChatHeadsKeyChanged() {
    // The broadcast goes out on every change of the switch, on or off, before the refresh.
    broadcaster.broadcastUpdate();
    refreshChatHeads();
  }

  void onChatHeadsSettingChanged() {
    refreshChatHeads();
  }

  void onLogoutComplete() {
    // The overlay is stopped rather than dismissed, so the service ends at once without waiting
    // for onAllDismissed.
    chatHeads.stop();
    stopSelf();
  }

  boolean isChatHeadsShowing() {
    return chatHeads.hasChatHeads();
  }

  void dismissChatHeads() {
    // With heads showing, the stop is left to onAllDismissed; with none, the check runs now.
    if (chatHeads.hasChatHeads()) {
      chatHeads.dismissAll();
    } else {
      stopIfIdle();
    }
  }

  @Override
  public void onAllDismissed() {
    stopIfIdle();
  }

  private void stopIfIdle() {
    // Example: one head open and no dialog keeps the service running. Once that head is dismissed
    // there are no heads and no dialog, so stopSelf runs.
    if (!chatHeads.hasChatHeads() && dialog == null) {
      stopSelf();
    }
  }
}
