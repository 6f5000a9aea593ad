/*
 * Draws chat heads as views inside one overlay FrameLayout, which the layout helper attaches as a
 * window when the first head is created and detaches when none remain. The owner calls start, then
 * openChatHead, popupChatHead, closeThread, dismissAll or collapse, and finally stop. Heads live
 * both in the registry, where index 0 is the front of the stack, and as children of headsView.
 * Most transitions return futures that complete after updatePositions has posted to the handler;
 * package helper callbacks carry out the next step and call back through the static bridges at the
 * end of the class. The expanded flag, selected head, disabled flag and handler are shared by all
 * paths, and the peer settings learn whether in-app banners are allowed, whether the heads are
 * expanded and which thread is open.
 */
package com.facebook.orca.chatheads.view;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.chatheads.ipc.ChatHeadMessageNotification;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.executors.UiThreadAssertor;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.MessageNotificationPeerKeys;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.messages.model.threads.ParticipantKey;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.chatheads.ChatHeadsEventLogger;
import com.facebook.orca.chatheads.annotations.IsDiveHeadEnabled;
import com.facebook.orca.chatheads.annotations.IsHideChatHeadsFullscreenEnabled;
import com.facebook.orca.chatheads.prefs.ChatHeadsPrefKeys;
import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.facebook.orca.chatheads.view.menu.ChatHeadManager;
import com.facebook.orca.chatheads.view.menu.ChatHeadMenu;
import com.facebook.orca.chatheads.view.menu.ChatHeadPopup;
import com.facebook.orca.chatheads.view.menu.MenuCallbacks;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.orca.threadlist.ForThreadListActivity;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import javax.inject.Provider;

/**
 * The chat-head overlay: round heads drawn over other apps (windows of type application overlay),
 * one per thread with new messages or opened on request. Collapsed, they rest as a stack on a
 * side of the screen that can be dragged (and dropped on the remove target); a tap expands them
 * into a row along the top with a panel that shows the selected head's thread. Runs on the UI
 * thread.
 */
public class ChatHeadsController implements ChatHeadManager, MenuCallbacks {
  /**
   * Soft error reports use this class's simple name as their category.
   */
  static final Class<?> TAG = ChatHeadsController.class;
  /**
   * Handled by the handler built in start. Touch down and expand remove any pending one, so the
   * heads do not dim while they are in use.
   */
  static final int MSG_IDLE_TIMEOUT = 11;
  /**
   * showPreview sends this after PREVIEW_DURATION_MS and removes any pending one first, so each
   * new message restarts the full 4000 ms.
   */
  private static final int MSG_HIDE_PREVIEW = 12;
  private static final long PREVIEW_DURATION_MS = 4000;
  /**
   * For example, a near reading at elapsed time 50000 suppresses popups through 59999; from 60000
   * on they are allowed again.
   */
  private static final long PROXIMITY_SUPPRESS_MS = 10000;
  /**
   * Applied by onIdleTimeout only while collapsed and only when the translucent-when-inactive
   * preference is on. Touch down and expand restore full opacity.
   */
  private static final float IDLE_ALPHA = 0.5f;
  /**
   * contentMode values. onDiveHeadOpened launches the thread list only in CONTENT_DIVE_HEAD mode,
   * then switches back to CONTENT_THREAD.
   */
  static final int CONTENT_DIVE_HEAD = 0;
  static final int CONTENT_THREAD = 1;
  /**
   * Started on touch down and ended when a thread panel shows or when an interaction finishes.
   */
  private static final String TRANSITION_TRACE = "transition_to_thread";

  private final Context context;
  private final WindowManager windowManager;
  private final UiThreadAssertor uiThreadAssertor;
  final Provider<Boolean> diveHeadEnabled;
  final ErrorReporter errorReporter;
  final ChatHeadsEventLogger eventLogger;
  private final FbSharedPreferences prefs;
  private final NotificationPeerSettings peerSettings;
  private final ComponentName threadListComponent;
  private final Provider<ChatHeadMenu> menuProvider;
  private final Provider<Boolean> hideFullscreenDefault;
  private final ThreadsCache threadsCache;
  private final FullscreenDetector fullscreenDetector;
  private final SensorManager sensorManager;
  private final Vibrator vibrator;
  /**
   * Holds the heads in order; index 0 is the front of the collapsed stack and is the head popped
   * onto the remove target.
   */
  final ChatHeadRegistry chatHeadRegistry;
  final TraceRegistry traceRegistry = new TraceRegistry();
  final NotificationPreferences notificationPreferences;
  /**
   * Blocked once when a preview window is added and unblocked once when it is removed;
   * previewShown keeps the two calls paired.
   */
  final IdleTimeoutBlocker idleTimeoutBlocker = new IdleTimeoutBlocker();
  final ChatHeadsLayoutHelper layoutHelper;
  final DismissTargetController targetController;
  private final ChatHeadPopup popup;
  private final FrameLayout headsView;
  private final ImageView iconView;
  private final TextView previewView;
  private final WindowManager.LayoutParams previewParams;
  /**
   * handleTouch reports the stack bounds through this object after every drag move.
   */
  private final ChatHeadBoundsListener boundsListener = new ChatHeadBoundsBridge(this);
  private final ChatHeadCallbackAdapter chatHeadCallback = new ChatHeadCallbackAdapter(this);
  private final View.OnClickListener bubbleClickListener = new BubbleClickListener(this);
  private final View.OnTouchListener touchListener = new ChatHeadsTouchListener(this);
  private final SensorListener proximityListener = new SensorListener(this);
  /**
   * Pixel size of one head. It also scales the remove target, the preview offsets, width, padding
   * and corner radius, and the centring on the target.
   */
  private final int headSize;
  /**
   * A touch must move farther than this many pixels from its down point before it counts as a
   * drag.
   */
  private final int touchSlop;

  /**
   * Null before start and after stop. updatePositions, onTouchDown and hidePreview check for that
   * before using it.
   */
  Handler handler;
  /**
   * Starts true, so nothing is handled until start runs.
   */
  boolean disabled = true;
  boolean diveHeadOpenPending;
  /**
   * Set on touch down and cleared on up or cancel.
   */
  boolean idleTimeoutSuppressed;
  /**
   * True while the dragged stack's bounds lie inside the remove target; the drop reads it on
   * ACTION_UP.
   */
  boolean overTarget;
  AllDismissedListener allDismissedListener;
  private ChatHeadsViewListener viewListener;
  private boolean expanded;
  private boolean previewShown;
  /**
   * Set when popup.show throws and cleared once the panel shows or is hidden, so that a later
   * refresh can call retryThreadView.
   */
  private boolean threadViewPending;
  private int contentMode = CONTENT_THREAD;
  private ChatHead selectedChatHead;
  /**
   * The spec the menu was opened for. onMenuItemClicked clears it after any item.
   */
  private ThreadViewSpec menuSpec;
  /**
   * Zero means no near reading has been seen since construction.
   */
  private long proximityNearAt;
  private boolean dragging;
  /**
   * The finger's raw position and the stack's rest position at ACTION_DOWN; each move places the
   * stack at rest position plus finger offset.
   */
  private float downRawX;
  private float downRawY;
  private int downX;
  private int downY;

  private final SensorEventListener proximityAdapter = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      // Any reading below the sensor's maximum range counts as near, and a reading at the maximum
      // counts as far.
      if (event.values[0] < event.sensor.getMaximumRange()) {
        proximityListener.onProximityNear();
      } else {
        proximityListener.onProximityFar();
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  public ChatHeadsController(Context context, WindowManager windowManager,
      UiThreadAssertor uiThreadAssertor, @IsDiveHeadEnabled Provider<Boolean> diveHeadEnabled,
      ErrorReporter errorReporter, ChatHeadsEventLogger eventLogger, FbSharedPreferences prefs,
      @MessageNotificationPeer NotificationPeerSettings peerSettings,
      KeyguardManager keyguardManager, @ForThreadListActivity ComponentName threadListComponent,
      Provider<ChatHeadMenu> menuProvider,
      @IsHideChatHeadsFullscreenEnabled Provider<Boolean> hideFullscreenDefault,
      ThreadsCache threadsCache) {
    this.context = context;
    this.windowManager = windowManager;
    this.uiThreadAssertor = uiThreadAssertor;
    this.diveHeadEnabled = diveHeadEnabled;
    this.errorReporter = errorReporter;
    this.eventLogger = eventLogger;
    this.prefs = prefs;
    this.peerSettings = peerSettings;
    this.threadListComponent = threadListComponent;
    this.menuProvider = menuProvider;
    this.hideFullscreenDefault = hideFullscreenDefault;
    this.threadsCache = threadsCache;
    // Each fullscreen change re-evaluates whether the heads should be hidden.
    this.fullscreenDetector = new FullscreenDetector(context, windowManager, new Runnable() {
      @Override
      public void run() {
        refreshFullscreenVisibility();
      }
    });
    // start and stop both check this for null before touching the sensor.
    this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    this.notificationPreferences = new NotificationPreferences(keyguardManager);
    this.chatHeadRegistry = new ChatHeadRegistry(uiThreadAssertor);
    this.headSize = context.getResources().getDimensionPixelSize(R.dimen.chat_head_size);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // Read once here and passed to the layout helper, the remove target and the popup.
    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

    // The app icon is added first, so it is child 0 of headsView and the heads, added later, draw
    // over it.
    this.iconView = new ImageView(context);
    iconView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
    iconView.setContentDescription(context.getString(R.string.chat_heads_open_app));
    iconView.setLayoutParams(new FrameLayout.LayoutParams(headSize, headSize));
    iconView.setOnClickListener(new ChatHeadsClickListener(this));
    this.headsView = new FrameLayout(context);
    headsView.addView(iconView);
    this.layoutHelper = new ChatHeadsLayoutHelper(windowManager, chatHeadRegistry, headsView,
        iconView, headSize, screenWidth, screenHeight);
    // The remove target is one and a half heads wide. Multiplying before dividing keeps odd sizes
    // exact: a head of 97 px gives 145, where 97 * (3 / 2) would give 97.
    this.targetController = new DismissTargetController(context, windowManager, headSize * 3 / 2,
        screenWidth, screenHeight);
    // Both listeners read the shown spec at click time and do nothing when it is null. The first
    // opens the full thread screen; the second shows the menu anchored on the clicked view.
    this.popup = new ChatHeadPopup(context, windowManager, layoutHelper.getRowHeight(),
        screenHeight / 2,
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ThreadViewSpec spec = popup.getThreadViewSpec();
            if (spec != null) {
              openFullView(spec);
            }
          }
        },
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ThreadViewSpec spec = popup.getThreadViewSpec();
            if (spec != null) {
              showMenu(view, spec);
            }
          }
        });
    this.previewView = new TextView(context);
    GradientDrawable bubble = new GradientDrawable();
    bubble.setColor(Color.WHITE);
    // For a 100 px head the bubble gets a 25 px corner radius and 20 px padding on each side.
    bubble.setCornerRadius(headSize / 4f);
    previewView.setBackground(bubble);
    previewView.setTextColor(Color.BLACK);
    previewView.setMaxLines(3);
    previewView.setPadding(headSize / 5, headSize / 5, headSize / 5, headSize / 5);
    // The preview window is two heads narrower than the screen; for example, 1080 px wide with 100
    // px heads gives 880 px.
    this.previewParams = OverlayWindowParams.create(screenWidth - 2 * headSize,
        WindowManager.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Builds a new controller on every call.
   */
  public static ChatHeadsController getInstance(InjectorApi injector) {
    Context appContext = injector.getInstance(Context.class);
    // The views (and the menu anchored on them) take the app's theme, as an activity's would.
    Context context = new ContextThemeWrapper(appContext, appContext.getApplicationInfo().theme);
    return new ChatHeadsController(context,
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE),
        injector.getInstance(UiThreadAssertor.class),
        injector.getProvider(Boolean.class, IsDiveHeadEnabled.class),
        injector.getInstance(ErrorReporter.class),
        ChatHeadsEventLogger.getInstance(injector),
        injector.getInstance(FbSharedPreferences.class),
        injector.getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class),
        (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE),
        injector.getInstance(ComponentName.class, ForThreadListActivity.class),
        ChatHeadMenu.getProvider(injector),
        injector.getProvider(Boolean.class, IsHideChatHeadsFullscreenEnabled.class),
        injector.getInstance(ThreadsCache.class));
  }

  // ---- owner's side ---------------------------------------------------------------------------

  /** Starts handling (before the first chat head is shown). */
  public void start() {
    uiThreadAssertor.assertOnUiThread();
    // A repeated start while running returns without registering anything twice.
    if (!disabled) {
      return;
    }
    disabled = false;
    // While chat heads run, new messages go to them rather than to in-app banners.
    peerSettings.setValue(MessageNotificationPeerKeys.IN_APP_ALLOWED_KEY, Boolean.FALSE);
    // A new handler per run; stop discards it, so messages from one run cannot reach the next.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == MSG_IDLE_TIMEOUT) {
          onIdleTimeout();
        } else if (msg.what == MSG_HIDE_PREVIEW) {
          hidePreview();
        }
      }
    };
    // Without a sensor service or a proximity sensor nothing is registered, and proximity never
    // collapses the heads.
    Sensor proximity = sensorManager == null ? null
        : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    if (proximity != null) {
      sensorManager.registerListener(proximityAdapter, proximity,
          SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  /** Removes every window and chat head; nothing runs until {@link #start} again. */
  public void stop() {
    uiThreadAssertor.assertOnUiThread();
    if (disabled) {
      return;
    }
    disabled = true;
    // Undoes start, giving new messages back to in-app banners.
    peerSettings.setValue(MessageNotificationPeerKeys.IN_APP_ALLOWED_KEY, Boolean.TRUE);
    if (sensorManager != null) {
      sensorManager.unregisterListener(proximityAdapter);
    }
    // Drops every pending message and every runnable posted during this run.
    handler.removeCallbacksAndMessages(null);
    handler = null;
    // Each head's thread is marked closed in the peer settings before the registry is cleared,
    // while the specs can still be read.
    for (ChatHead head : chatHeadRegistry.getAllChatHeads()) {
      removeHeadView(head);
      setThreadOpen(head.getThreadViewSpec(), false);
    }
    chatHeadRegistry.clear();
    expanded = false;
    layoutHelper.setExpanded(false);
    selectedChatHead = null;
    // Detaches the heads window, stops the fullscreen detector, and hides the target, the panel
    // and the preview.
    onAllWindowsHidden();
    notifyStateChanged();
  }

  public void setViewListener(ChatHeadsViewListener viewListener) {
    this.viewListener = viewListener;
  }

  public void setAllDismissedListener(AllDismissedListener allDismissedListener) {
    this.allDismissedListener = allDismissedListener;
  }

  public boolean hasChatHeads() {
    return !chatHeadRegistry.isEmpty();
  }

  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Opens (creating when needed) the chat head of the thread, expanded on it. A person with a known
   * one-to-one thread gets the head of that thread.
   */
  public ListenableFuture<Void> openChatHead(ThreadViewSpec spec, String title, String source) {
    // A user-only spec becomes the cached one-to-one thread's spec, so that opening a person whose
    // conversation is known reuses that thread's head.
    spec = threadSpecOf(spec);
    ChatHead head = getOrCreateChatHead(spec, title);
    logEvent("open_request", head.getThreadViewSpec(), source);
    // The head's spec is the one to expand; the requested spec is passed as the target. The future
    // completes through OpenThreadCallback.
    return openThread(head.getThreadViewSpec(), spec, source);
  }

  /**
   * Shows a new message: in its thread's chat head (created, or moved from the sender's head to
   * the thread), with a preview next to the collapsed heads.
   */
  public void popupChatHead(ChatHeadMessageNotification notification) {
    uiThreadAssertor.assertOnUiThread();
    if (disabled) {
      return;
    }
    com.facebook.messages.model.threads.Message message = notification.getMessage();
    // Messages without a thread id are dropped, since the head is keyed by thread.
    if (message.getThreadId() == null) {
      return;
    }
    ThreadViewSpec spec = ThreadViewSpec.forThreadId(message.getThreadId());
    // addChatHead completes at once for an existing head, or after the spring-in for a new one;
    // PopupChatHeadCallback then gets the head.
    Futures.addCallback(addChatHead(spec, message),
        new PopupChatHeadCallback(this, notification, spec), MoreExecutors.directExecutor());
  }

  /** Removes the thread's chat head, if there is one. */
  public void closeThread(String threadId) {
    ThreadViewSpec spec = ThreadViewSpec.forThreadId(threadId);
    // A thread without a head is left alone.
    if (chatHeadRegistry.containsChatHead(spec)) {
      closeChatHead(spec);
    }
  }

  /** Hides every window and removes every chat head; the owner hears when none remain. */
  public void dismissAll() {
    uiThreadAssertor.assertOnUiThread();
    if (disabled) {
      return;
    }
    // Logged before the state is cleared.
    eventLogger.logEvent(ChatHeadsEventLogger.createEvent("dismiss_all", null));
    expanded = false;
    layoutHelper.setExpanded(false);
    popup.hide();
    hidePreview();
    for (ChatHead head : chatHeadRegistry.getAllChatHeads()) {
      removeHeadView(head);
      setThreadOpen(head.getThreadViewSpec(), false);
    }
    chatHeadRegistry.clear();
    selectedChatHead = null;
    // With the registry now empty, both callbacks wait on this one positions pass.
    ListenableFuture<Void> hidden = updatePositions();
    Futures.addCallback(hidden, new HideAllCallback(this), MoreExecutors.directExecutor());
    Futures.addCallback(hidden, new DismissAllCallback(this), MoreExecutors.directExecutor());
  }

  // ---- chat heads -----------------------------------------------------------------------------

  /**
   * The chat head of the spec: an existing one (also the head of the message's sender, which then
   * moves to the message's thread), or a new one that springs in.
   */
  private ListenableFuture<ChatHead> addChatHead(ThreadViewSpec spec,
      com.facebook.messages.model.threads.Message message) {
    ChatHead head = chatHeadRegistry.getChatHead(spec);
    // A head opened for a user without a thread id is reused when that user's message arrives. The
    // spec is set pending, the registry key moves from the user spec to the thread spec, and then
    // the spec is committed, so no second head appears.
    if (head == null && message != null && message.getSender() != null) {
      ThreadViewSpec senderSpec = findSpecOfUser(message.getSender().getUserKey());
      if (senderSpec != null) {
        head = chatHeadRegistry.getChatHead(senderSpec);
        head.setPendingThreadViewSpec(spec);
        chatHeadRegistry.replaceKey(senderSpec.getKey(), spec);
        head.commitPendingThreadViewSpec();
      }
    }
    if (head != null) {
      if (message != null) {
        head.addMessage(message);
      }
      // Only while collapsed is the head moved to the front of the stack; the expanded row keeps
      // its order.
      if (!expanded) {
        chatHeadRegistry.moveToFront(head.getThreadViewSpec());
        layoutHelper.setPendingUpdate();
      }
      updatePositions();
      // An existing head is returned in an already completed future.
      return Futures.immediateFuture(head);
    }
    head = createChatHead(spec, null);
    if (message != null) {
      head.addMessage(message);
    }
    // A new head starts at zero scale; SpringInCallback grows it once positions settle and then
    // completes the result.
    head.setScaleX(0f);
    head.setScaleY(0f);
    SettableFuture<ChatHead> result = SettableFuture.create();
    Futures.addCallback(updatePositions(), new SpringInCallback(this, result, head),
        MoreExecutors.directExecutor());
    return result;
  }

  /**
   * Only heads whose spec has no thread id can match; the first such head in registry order wins.
   * A null key matches nothing.
   */
  private ThreadViewSpec findSpecOfUser(com.facebook.user.model.UserKey userKey) {
    if (userKey == null) {
      return null;
    }
    for (ChatHead head : chatHeadRegistry.getAllChatHeads()) {
      ThreadViewSpec spec = head.getThreadViewSpec();
      if (!spec.hasThreadId() && userKey.equals(spec.getUserKey())) {
        return spec;
      }
    }
    return null;
  }

  /**
   * Returns the spec of the first non-group cached thread whose other user is this user. The spec
   * is returned unchanged when it already has a thread id, has no user key, or finds no match.
   */
  private ThreadViewSpec threadSpecOf(ThreadViewSpec spec) {
    com.facebook.user.model.UserKey userKey = spec.getUserKey();
    if (!spec.hasThreadId() && userKey != null) {
      for (ThreadSummary thread : threadsCache.getThreadList()) {
        if (!thread.isGroupThread() && userKey.equals(thread.getOtherUserKey())) {
          return ThreadViewSpec.forThreadId(thread.getThreadId());
        }
      }
    }
    return spec;
  }

  private ChatHead getOrCreateChatHead(ThreadViewSpec spec, String title) {
    ChatHead head = chatHeadRegistry.getChatHead(spec);
    if (head == null) {
      head = createChatHead(spec, title);
      // Only a newly created head needs a positions pass here.
      updatePositions();
    }
    return head;
  }

  private ChatHead createChatHead(final ThreadViewSpec spec, String title) {
    final ChatHead head = new ChatHead(context, spec, title);
    head.setLayoutParams(new FrameLayout.LayoutParams(headSize, headSize));
    head.setCallback(chatHeadCallback);
    head.setOnTouchListener(touchListener);
    head.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Expanded and tapping the selected head whose panel shows: collapse. Expanded on another
        // head: open its thread. Collapsed: the bubble click listener handles it.
        if (expanded && head == selectedChatHead && popup.isShowing()) {
          collapse();
        } else if (expanded) {
          openThread(head.getThreadViewSpec(), head.getThreadViewSpec(), "chat_head_click");
        } else {
          bubbleClickListener.onClick(view);
        }
      }
    });
    head.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        // Returning false when collapsed leaves the long press unconsumed.
        if (!expanded) {
          return false;
        }
        showMenu(view, head.getThreadViewSpec());
        return true;
      }
    });
    // The first head attaches the heads window and starts the fullscreen detector; both are undone
    // when no heads remain.
    chatHeadRegistry.addChatHead(spec, head);
    headsView.addView(head);
    if (!layoutHelper.isAttached()) {
      layoutHelper.attach();
      fullscreenDetector.start();
    }
    return head;
  }

  private void removeHeadView(ChatHead head) {
    headsView.removeView(head);
  }

  /** Removes one chat head; expanded, the panel moves to a neighbouring head. */
  void closeChatHead(ThreadViewSpec spec) {
    ChatHead head = chatHeadRegistry.getChatHead(spec);
    if (head == null) {
      return;
    }
    // Read before removal so that a neighbour can be chosen. Removing index 2 later selects index
    // 1, and removing index 0 selects the head that moves into index 0.
    int index = chatHeadRegistry.indexOf(spec);
    logEvent("close", spec);
    chatHeadRegistry.removeChatHead(spec);
    removeHeadView(head);
    setThreadOpen(head.getThreadViewSpec(), false);
    // Closing the last head takes the full dismissAll path.
    if (!hasChatHeads()) {
      dismissAll();
      return;
    }
    if (expanded && head == selectedChatHead) {
      selectedChatHead = null;
      // The panel is cleared before the row re-expands and OpenSpaceCallback selects the
      // neighbour.
      popup.clearThread();
      SettableFuture<Void> result = SettableFuture.create();
      Futures.addCallback(expand(), new OpenSpaceCallback(this, Math.max(0, index - 1), result),
          MoreExecutors.directExecutor());
    } else {
      updatePositions();
      if (expanded) {
        // Another head stayed selected, so the panel is refreshed after the row update.
        handler.post(new ThreadViewRefresher(this));
      }
    }
  }

  /** Shows a new head's full size once it is in place (see {@link SpringInCallback}). */
  ListenableFuture<Void> updatePositions() {
    // Completes after a pass of the main loop, or at once when there is no handler (before start
    // or after stop). PositionsUpdateCallback runs on completion.
    final SettableFuture<Void> done = SettableFuture.create();
    layoutHelper.setExpanded(expanded);
    layoutHelper.refreshPositions();
    if (expanded) {
      layoutHelper.refreshExpanded();
    }
    Futures.addCallback(done, new PositionsUpdateCallback(this), MoreExecutors.directExecutor());
    if (handler == null) {
      done.set(null);
    } else {
      // Done once the new layout has been through a pass of the main loop.
      handler.post(new Runnable() {
        @Override
        public void run() {
          done.set(null);
        }
      });
    }
    return done;
  }

  /** The state changed: the notification peer hears whether the heads are expanded. */
  void notifyStateChanged() {
    peerSettings.setValue(NotificationPeerKeys.CHAT_HEAD_EXPANDED, Boolean.valueOf(expanded));
  }

  private void setThreadOpen(ThreadViewSpec spec, boolean open) {
    if (spec != null && spec.hasThreadId()) {
      // Open stores TRUE and closed stores null rather than FALSE. Specs without a thread id are
      // skipped.
      peerSettings.setValue(NotificationPeerKeys.threadChatHeadOpenKey(spec.getThreadId()),
          open ? Boolean.TRUE : null);
    }
  }

  /** A head's content changed: the panel shows it again. */
  private void refreshChatHeadViews() {
    layoutHelper.clearPendingUpdate();
    // The panel is refreshed only while it shows a selected head.
    if (selectedChatHead != null && popup.isShowing()) {
      popup.update(selectedChatHead);
    }
  }

  // ---- expand, collapse, thread panel -------------------------------------------------------

  private ListenableFuture<Void> expand() {
    // Only the change from collapsed runs the side effects; every call still returns a fresh
    // positions future.
    if (!expanded) {
      expanded = true;
      handler.removeMessages(MSG_IDLE_TIMEOUT);
      headsView.setAlpha(1f);
      hidePreview();
      targetController.hide();
      notifyStateChanged();
      if (viewListener != null) {
        viewListener.onInteractionStart();
      }
    }
    return updatePositions();
  }

  /** Collapses the heads to their stack, hiding the thread panel when done. */
  public ListenableFuture<Void> collapse() {
    SettableFuture<Void> result = SettableFuture.create();
    // Already collapsed: the returned future is already complete, so chained steps run at once.
    if (!expanded) {
      result.set(null);
      return result;
    }
    expanded = false;
    ListenableFuture<Void> positions = updatePositions();
    // Both callbacks wait on the same positions pass, and CollapseCallback completes the returned
    // future.
    Futures.addCallback(positions, new HideBubbleTabsCallback(this),
        MoreExecutors.directExecutor());
    Futures.addCallback(positions, new CollapseCallback(this, result),
        MoreExecutors.directExecutor());
    return result;
  }

  private ListenableFuture<Void> openThread(ThreadViewSpec spec, ThreadViewSpec targetSpec,
      String source) {
    SettableFuture<Void> result = SettableFuture.create();
    // Once disabled, the returned future is already complete and nothing expands.
    if (disabled) {
      result.set(null);
      return result;
    }
    Futures.addCallback(expand(), new OpenThreadCallback(this, spec, targetSpec, source, result),
        MoreExecutors.directExecutor());
    return result;
  }

  /** Makes the head the one whose thread the panel shows, once the expanded row is in place. */
  void selectChatHead(ChatHead chatHead) {
    // The previous head's thread is marked closed only when the selection moves to a different
    // head.
    if (selectedChatHead != null && selectedChatHead != chatHead) {
      setThreadOpen(selectedChatHead.getThreadViewSpec(), false);
    }
    selectedChatHead = chatHead;
    // The layout helper holds this action until the row has been laid out; it then leads to
    // runDeferred.
    layoutHelper.setPendingAction(new DeferredRunnable(this));
    updatePositions();
  }

  /** Shows the selected head's thread (the action selectChatHead leaves for the laid-out row). */
  void runDeferred() {
    // The state is checked again, because the heads may have collapsed or lost their selection
    // while the layout was pending.
    if (expanded && selectedChatHead != null) {
      showThreadView(selectedChatHead.getThreadViewSpec());
    }
  }

  /** Shows the thread of the spec in the panel; with no such head, the front head or nothing. */
  private void showThreadView(ThreadViewSpec spec) {
    // An invalid spec counts as missing. The fallback selects the front head, which comes back
    // here with a valid head through the deferred action, or collapses when there are none.
    ChatHead head = spec.isValid() ? chatHeadRegistry.getChatHead(spec) : null;
    if (head == null) {
      if (hasChatHeads()) {
        selectChatHead(chatHeadRegistry.getChatHeadAt(0));
      } else {
        collapse();
      }
      return;
    }
    selectedChatHead = head;
    // Only a successful show clears the pending flag, marks the thread open and ends the
    // transition trace.
    try {
      popup.show(head);
      threadViewPending = false;
      setThreadOpen(head.getThreadViewSpec(), true);
      traceRegistry.endTrace(TRANSITION_TRACE);
    } catch (RuntimeException e) {
      // The window could not be added (no overlay permission now); tried again on the next
      // refresh.
      threadViewPending = true;
      errorReporter.softReport(TAG.getSimpleName(), "showing the chat head thread failed", e);
    }
  }

  boolean isPopupVisible() {
    return popup.isShowing();
  }

  ChatHeadPopup getPopup() {
    return popup;
  }

  boolean isThreadViewPending() {
    return threadViewPending;
  }

  void retryThreadView() {
    if (selectedChatHead != null) {
      showThreadView(selectedChatHead.getThreadViewSpec());
    }
  }

  /**
   * The thread is marked closed before the panel is hidden, and a pending retry is dropped.
   */
  void hideThreadView() {
    if (selectedChatHead != null) {
      setThreadOpen(selectedChatHead.getThreadViewSpec(), false);
    }
    popup.hide();
    threadViewPending = false;
  }

  void onCollapseFinished() {
    notifyStateChanged();
    if (viewListener != null) {
      viewListener.onInteractionEnd();
    }
  }

  void onBubbleTabsHidden() {
    iconView.setVisibility(View.GONE);
  }

  /** Expanded content: the dive head (thread list) or a thread. */
  private void setContentMode(int contentMode) {
    this.contentMode = contentMode;
  }

  /** Opens the thread in the app's thread screen and collapses the heads. */
  void openFullView(ThreadViewSpec spec) {
    // Passes the spec and a chat_head trigger, then logs and collapses after starting the
    // activity.
    Intent intent = new Intent(context, ThreadViewActivity.class);
    intent.putExtra("thread_view_spec", spec);
    intent.putExtra("trigger", "chat_head");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    logEvent("open_full_view", spec);
    collapse();
  }

  private void showMenu(View anchor, ThreadViewSpec spec) {
    // A menu is fetched from the provider on each call, and this controller receives its item
    // clicks.
    ChatHeadMenu menu = menuProvider.get();
    menuSpec = spec;
    menu.setMenuCallbacks(this);
    menu.showMenuForSpec(anchor, spec);
  }

  @Override
  public void onMenuItemClicked(MenuItem item) {
    // Only the close item uses menuSpec; every other item collapses the heads.
    if (item.getItemId() == R.id.close_chat_head) {
      if (menuSpec != null) {
        closeChatHead(menuSpec);
      }
    } else {
      // The other items open a screen of the app.
      collapse();
    }
    menuSpec = null;
  }

  @Override
  public boolean isPopupAllowed() {
    // Popups need a running controller, expanded heads and no recent near reading from the
    // proximity sensor.
    return !disabled && expanded && !isPopupSuppressed();
  }

  // ---- dive head and icon ----------------------------------------------------------------------

  /** Collapses the heads and opens the thread list (the dive head). */
  public ListenableFuture<Void> openDiveHead(String source) {
    // The returned future completes through OpenDiveHeadCallback once the collapse is done.
    SettableFuture<Void> result = SettableFuture.create();
    Futures.addCallback(collapse(), new OpenDiveHeadCallback(this, source, result),
        MoreExecutors.directExecutor());
    return result;
  }

  void onDiveHeadOpened() {
    // Acts only in dive-head mode, so the thread list is launched once per switch into that mode.
    if (contentMode != CONTENT_DIVE_HEAD) {
      return;
    }
    Intent intent = new Intent();
    intent.setComponent(threadListComponent);
    intent.putExtra("trigger", "dive_head");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    setContentMode(CONTENT_THREAD);
  }

  /** The app icon in the expanded row: opens the app. */
  void handleIconClick() {
    // With no launch intent nothing starts, but the click is still logged and the heads collapse.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    eventLogger.logEvent(ChatHeadsEventLogger.createEvent("icon_click", null));
    collapse();
  }

  // ---- touch, drag, remove target -------------------------------------------------------------

  void onTouchDown() {
    // The handler is null when the controller is not running.
    if (handler != null) {
      handler.removeMessages(MSG_IDLE_TIMEOUT);
    }
    idleTimeoutSuppressed = true;
    headsView.setAlpha(1f);
    traceRegistry.startTrace(TRANSITION_TRACE);
    // Expanded heads already reported the start in expand, so only a collapsed stack reports it
    // here.
    if (!expanded && viewListener != null) {
      viewListener.onInteractionStart();
    }
  }

  /** Drags the collapsed stack; true while the gesture is a drag (so it is not a click). */
  private boolean handleTouch(MotionEvent event) {
    // Expanded heads do not drag; returning false leaves the touch to the click listeners.
    if (expanded) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = layoutHelper.getRestX();
        downY = layoutHelper.getRestY();
        return false;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        // The drag starts once the distance passes the slop. With a slop of 24, a move of (15, 20)
        // is 25 px and starts it; a move of (12, 16) is 20 px and does not.
        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
          dragging = true;
          hidePreview();
          targetController.show();
          targetController.getTracker().start();
        }
        if (dragging) {
          // For example, a rest position of (0, 400) and a finger offset of (30.6, -12.2) move the
          // stack to (31, 388).
          layoutHelper.moveTo(downX + Math.round(dx), downY + Math.round(dy));
          boundsListener.onBoundsChanged(layoutHelper.getBounds());
        }
        return dragging;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        idleTimeoutSuppressed = false;
        if (!dragging) {
          // A cancel without a drag ends the interaction here; a plain up is left to the click
          // handling.
          if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            onInteractionFinished();
          }
          return false;
        }
        dragging = false;
        // Read before finish, because finishing can run the drop, and onDroppedOnTarget clears
        // overTarget.
        boolean dropped = overTarget;
        // Finishing the drag runs what waits for it (a drop on the target removes the heads).
        targetController.getTracker().finish();
        // A drop away from the target hides the target, snaps the stack to a side and ends the
        // interaction.
        if (!dropped) {
          targetController.hide();
          layoutHelper.snapToSide();
          updatePositions();
          onInteractionFinished();
        }
        return true;
      default:
        return dragging;
    }
  }

  private void onInteractionFinished() {
    traceRegistry.endTrace(TRANSITION_TRACE);
    if (!expanded && viewListener != null) {
      viewListener.onInteractionEnd();
    }
  }

  /** Follows the dragged stack: entering the remove target pops it there with a buzz. */
  private void onStackBoundsChanged(Rect bounds) {
    // The pop and buzz happen only on entering the target, not on each move inside it, and never
    // without heads.
    boolean over = targetController.contains(bounds);
    if (over && !overTarget && hasChatHeads()) {
      overTarget = true;
      handler.post(new HapticPopupTask(this, chatHeadRegistry.getChatHeadAt(0)));
    } else if (!over) {
      overTarget = false;
    }
  }

  /** Centres the stack on the remove target. */
  private void popOntoTarget(ChatHead chatHead) {
    Rect target = targetController.getBounds();
    // Centres a head on the target; for example, a target centre of (540, 1700) with 100 px heads
    // moves the stack to (490, 1650).
    layoutHelper.moveTo(target.centerX() - headSize / 2, target.centerY() - headSize / 2);
  }

  /** The drag ended on the remove target: the owner is asked to remove the chat heads. */
  void onDroppedOnTarget() {
    overTarget = false;
    targetController.hide();
    onInteractionFinished();
    // With a view listener the owner decides; without one everything is dismissed here.
    if (viewListener != null) {
      viewListener.onDismissRequested();
    } else {
      dismissAll();
    }
  }

  private boolean isBeingDragged(ChatHead chatHead) {
    // Only the front head moves with a drag, and only while a drag is in progress.
    return dragging && hasChatHeads() && chatHeadRegistry.getChatHeadAt(0) == chatHead;
  }

  // ---- idle, preview, proximity ---------------------------------------------------------------

  private void onIdleTimeout() {
    // The translucent-when-inactive preference defaults to false.
    if (!expanded && prefs.getBoolean(ChatHeadsPrefKeys.TRANSLUCENT_WHEN_INACTIVE, false)) {
      headsView.setAlpha(IDLE_ALPHA);
    }
  }

  void onCollapsedPositionsUpdated() {
    // Detaches only once the registry is empty.
    if (!hasChatHeads()) {
      layoutHelper.detach();
      fullscreenDetector.stop();
    }
  }

  void onAllWindowsHidden() {
    layoutHelper.detach();
    fullscreenDetector.stop();
    targetController.hide();
    popup.hide();
    hidePreview();
  }

  /** Over a full-screen app the heads hide when the user set so (and come back after it). */
  private void refreshFullscreenVisibility() {
    // The user's preference wins; the injected flag is only its default. The heads collapse before
    // they are hidden.
    boolean hide = fullscreenDetector.isFullscreen()
        && prefs.getBoolean(PrefKeys.hideChatHeadsFullscreen, hideFullscreenDefault.get());
    if (hide) {
      hidePreview();
      collapse();
    }
    headsView.setVisibility(hide ? View.GONE : View.VISIBLE);
  }

  boolean isPopupSuppressed() {
    // A value of zero means no near reading, so popups are not suppressed.
    return proximityNearAt != 0
        && SystemClock.elapsedRealtime() - proximityNearAt < PROXIMITY_SUPPRESS_MS;
  }

  /** The phone is held to the ear: the heads collapse and no preview shows for a while. */
  void handleProximityNear() {
    proximityNearAt = SystemClock.elapsedRealtime();
    hidePreview();
    collapse();
  }

  /** Shows the message next to the collapsed stack for a few seconds. */
  private void showPreview(com.facebook.messages.model.threads.Message message) {
    String sender = message.getSender() == null ? null : message.getSender().getName();
    // Shows "name: text" when the sender has a name, and only the text otherwise.
    previewView.setText(sender == null ? message.getText() : sender + ": " + message.getText());
    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    // The stack counts as on the left when its rest x is in the left half. With 100 px heads the
    // preview x is 125 on the left and 100 on the right.
    boolean onLeft = layoutHelper.getRestX() < screenWidth / 2;
    previewParams.x = onLeft ? headSize + headSize / 4 : headSize;
    previewParams.y = layoutHelper.getRestY();
    // Already shown: the window is moved rather than added again, and the blocker is not blocked a
    // second time.
    if (previewShown) {
      windowManager.updateViewLayout(previewView, previewParams);
    } else {
      windowManager.addView(previewView, previewParams);
      previewShown = true;
      idleTimeoutBlocker.block();
    }
    // Each preview restarts the full hide delay.
    handler.removeMessages(MSG_HIDE_PREVIEW);
    handler.sendEmptyMessageDelayed(MSG_HIDE_PREVIEW, PREVIEW_DURATION_MS);
  }

  private void hidePreview() {
    if (previewShown) {
      windowManager.removeView(previewView);
      previewShown = false;
      idleTimeoutBlocker.unblock();
      if (handler != null) {
        handler.removeMessages(MSG_HIDE_PREVIEW);
      }
    }
  }

  /** Sound and vibration for a new message, when the notifier left them to the chat head. */
  private void playNotificationFeedback(ChatHeadMessageNotification notification) {
    // Vibrates for 200 ms when shouldSkipVibration is true and the device has a vibrator; sound
    // follows shouldSkipSound the same way.
    if (notification.shouldSkipVibration() && vibrator != null && vibrator.hasVibrator()) {
      vibrator.vibrate(200);
    }
    if (notification.shouldSkipSound()) {
      Ringtone ringtone = RingtoneManager.getRingtone(context,
          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
      // getRingtone may return null, in which case nothing plays.
      if (ringtone != null) {
        ringtone.play();
      }
    }
  }

  /** True while the panel shows this thread. */
  private boolean isThreadVisible(ThreadViewSpec spec) {
    ThreadViewSpec shown = popup.getThreadViewSpec();
    // Compares participant keys, so the same thread matches even through another spec instance.
    return expanded && popup.isShowing() && shown != null && shown.getKey().equals(spec.getKey());
  }

  // ---- logging --------------------------------------------------------------------------------

  private void logEvent(String action, ThreadViewSpec spec) {
    eventLogger.logEvent(ChatHeadsEventLogger.createEvent(action, keyOf(spec)));
  }

  private void logEvent(String action, ThreadViewSpec spec, String source) {
    AnalyticsEvent event = ChatHeadsEventLogger.createEvent(action, keyOf(spec));
    event.addParameter("source", source);
    eventLogger.logEvent(event);
  }

  /**
   * Uses the thread name when there is one, else the participant key as text; a null participant
   * key gives the string "null".
   */
  private static String keyOf(ThreadViewSpec spec) {
    ParticipantKey key = spec.getKey();
    return key.getThreadName() != null
        ? key.getThreadName() : String.valueOf(key.getParticipantKey());
  }

  // ---- entry points of the helper classes of this package ------------------------------------

  static void openThreadOf(ChatHeadsController controller, ThreadViewSpec spec, String source) {
    // Static bridges let this package's helper classes reach private members; each one only
    // forwards its arguments. Here the same spec serves as both the head and the target.
    controller.openThread(spec, spec, source);
  }

  static void switchContentMode(ChatHeadsController controller, int contentMode) {
    controller.setContentMode(contentMode);
  }

  static void handleStackBoundsChanged(ChatHeadsController controller, Rect bounds) {
    controller.onStackBoundsChanged(bounds);
  }

  static void playMessageFeedback(ChatHeadsController controller,
      ChatHeadMessageNotification notification) {
    controller.playNotificationFeedback(notification);
  }

  static void showMessagePreview(ChatHeadsController controller,
      com.facebook.messages.model.threads.Message message) {
    controller.showPreview(message);
  }

  static void openDiveHeadFrom(ChatHeadsController controller, String source) {
    controller.openDiveHead(source);
  }

  static void logChatHeadEvent(ChatHeadsController controller, String action, ThreadViewSpec spec) {
    controller.logEvent(action, spec);
  }

  static void logChatHeadEvent(ChatHeadsController controller, String action, ThreadViewSpec spec,
      String source) {
    controller.logEvent(action, spec, source);
  }

  static boolean handleStackTouch(ChatHeadsController controller, MotionEvent event) {
    return controller.handleTouch(event);
  }

  static boolean isShowingThread(ChatHeadsController controller, ThreadViewSpec spec) {
    return controller.isThreadVisible(spec);
  }

  static boolean isDraggingHead(ChatHeadsController controller, ChatHead chatHead) {
    return controller.isBeingDragged(chatHead);
  }

  /** Selects the head at the index (or the last one) of the expanded row. */
  static void selectChatHeadAt(ChatHeadsController controller, int index) {
    // The index is clamped to the last head: with 3 heads, index 5 selects index 2. With no heads
    // nothing is selected.
    int size = controller.chatHeadRegistry.size();
    if (size > 0) {
      controller.selectChatHead(
          controller.chatHeadRegistry.getChatHeadAt(Math.min(index, size - 1)));
    }
  }

  static void showThreadPanel(ChatHeadsController controller, ThreadViewSpec spec) {
    controller.showThreadView(spec);
  }

  static ChatHead obtainChatHead(ChatHeadsController controller, ThreadViewSpec spec) {
    // A head created through this bridge has a null title.
    return controller.getOrCreateChatHead(spec, null);
  }

  static void popChatHeadOntoTarget(ChatHeadsController controller, ChatHead chatHead) {
    controller.popOntoTarget(chatHead);
  }

  static void refreshChatHeadPanel(ChatHeadsController controller) {
    controller.refreshChatHeadViews();
  }
}
