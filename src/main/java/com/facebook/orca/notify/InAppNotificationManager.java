/*
 * Shows a popup for a new message inside the current activity and removes it on timeout, tap or
 * dismiss. Worker threads call showIfAllowed and shouldSuppressForThread. These run cheap checks
 * on the worker thread, then block on a callable submitted to the UI executor, because views and
 * the activity may only be touched on the UI thread. showNotification creates or refreshes the
 * popup, slides it in under the title bar and schedules a delayed hide; animateOut and resetPopup
 * tear it down. The animating flag and pendingNotification, shared with PopupAnimationListener,
 * hold back a notification that arrives mid-animation until the animation ends.
 */
package com.facebook.orca.notify;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.facebook.R;
import com.facebook.chatheads.ipc.ChatHeadsIpcClient;
import com.facebook.common.executors.DefaultExecutorService;
import com.facebook.common.executors.ForUiThread;
import com.facebook.common.executors.UiThreadAssertor;
import com.facebook.config.application.FbAppType;
import com.facebook.config.application.Product;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.MessageNotificationPeerKeys;
import com.facebook.orca.annotations.IsInAppNotificationsEnabled;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.threadlist.ForThreadListActivity;
import com.facebook.orca.threads.MessageTextUtil;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.widget.OverlayLayout;
import com.google.common.base.Objects;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import javax.annotation.concurrent.GuardedBy;
import javax.inject.Inject;
import javax.inject.Provider;

public class InAppNotificationManager extends BaseNotificationHandler {
  private static final int titleBarId = R.id.titlebar;
  private final Provider<Boolean> inAppNotificationsEnabled;
  private final FbAppType appType;
  private final Provider<EmojiSpanner> emojiProvider;
  private final MessageTextUtil threadUtil;
  final ExecutorService defaultExecutor;
  private final ExecutorService uiExecutor;
  private final com.facebook.common.tracker.Tracker tracker;
  private final NotificationPeerSettings notificationPeer;
  private final Provider<ComponentName> threadListComponentProvider;
  private final ChatHeadsIpcClient chatHeadsClient;
  private final NotificationHideHelper hideHelper;
  private final UiThreadAssertor threadChecker;
  /**
   * PopupAnimationListener sets this true when a popup animation starts and false when it ends;
   * while it is true, showNotification parks the notification instead of showing it.
   */
  @GuardedBy("UI thread") boolean animating;
  /**
   * Popup currently attached, or null when none is shown; animateOut clears it as soon as removal
   * starts, so the next show builds a fresh view.
   */
  @GuardedBy("UI thread") NotificationView notificationView;
  @GuardedBy("UI thread and only read on worker thread")
  volatile Activity activity;
  /**
   * Delayed hide for the shown popup; it is cancelled and replaced on every refresh and nulled by
   * resetPopup.
   */
  @GuardedBy("UI thread") private com.facebook.common.concurrent.CancellableRunnable hideRunnable;
  /**
   * Holds only the latest notification that arrived during an animation; a newer one overwrites an
   * earlier one.
   */
  @GuardedBy("UI thread") NewMessageNotification pendingNotification;

  @Inject
  public InAppNotificationManager(
      @IsInAppNotificationsEnabled Provider<Boolean> inAppNotificationsEnabled,
      FbAppType appType,
      Provider<EmojiSpanner> emojiProvider,
      MessageTextUtil threadUtil,
      @DefaultExecutorService ExecutorService defaultExecutor,
      @ForUiThread ExecutorService uiExecutor,
      com.facebook.common.tracker.Tracker tracker,
      @MessageNotificationPeer NotificationPeerSettings notificationPeer,
      @ForThreadListActivity Provider<ComponentName> threadListComponentProvider,
      ChatHeadsIpcClient chatHeadsClient,
      UiThreadAssertor threadChecker) {
    this.inAppNotificationsEnabled = inAppNotificationsEnabled;
    this.appType = appType;
    this.emojiProvider = emojiProvider;
    this.threadUtil = threadUtil;
    this.defaultExecutor = defaultExecutor;
    this.uiExecutor = uiExecutor;
    this.tracker = tracker;
    this.notificationPeer = notificationPeer;
    this.threadListComponentProvider = threadListComponentProvider;
    this.chatHeadsClient = chatHeadsClient;
    // threadChecker is assigned after this line, so it is still null while the helper's
    // constructor runs.
    this.hideHelper = new NotificationHideHelper(this);
    this.threadChecker = threadChecker;
  }

  @Override
  protected final void showIfAllowed(final NewMessageNotification notification) {
    // Must run off the UI thread: the method later blocks on a task queued to the UI executor,
    // which would deadlock if this were the UI thread.
    threadChecker.assertNotOnUiThread();

    if (!inAppNotificationsEnabled.get()) {
      return;
    }

    // Notifications that were already suppressed or handled elsewhere never reach the popup.
    if (notification.getState().isSuppressed()) {
      return;
    }

    if (notification.getState().isHandled()) {
      return;
    }

    if (!shouldShowInApp()) {
      return;
    }

    tracker.track();

    // getUnchecked blocks until the callable has run on the UI thread. The result is true whenever
    // showNotification was called, including when the notification was only parked as pending, and
    // only then is the notification marked handled in-app.
    boolean shown = (Boolean) com.google.common.util.concurrent.Futures.getUnchecked(
        uiExecutor.submit(new ShowNotificationCallable(this, notification)));
    if (shown) {
      notification.getState().markHandledInApp();
    }
  }

  /**
   * Runs the same UI-thread activity check that gates showing a popup; returns false whenever
   * in-app popups are disabled or the chat-heads peer blocks them.
   */
  public final boolean shouldSuppressForThread(String threadId) {
    threadChecker.assertNotOnUiThread();

    if (!inAppNotificationsEnabled.get()) {
      return false;
    }

    if (!shouldShowInApp()) {
      return false;
    }

    // the current activity is checked on the UI thread
    return (Boolean) com.google.common.util.concurrent.Futures.getUnchecked(
        uiExecutor.submit(new ThreadSuppressedCallable(this, threadId)));
  }

  /**
   * Returns false only when chat heads report enabled and the peer's IN_APP_ALLOWED_KEY value is
   * not Boolean.TRUE, so a null value also blocks. Blocks while waiting on the chat-heads future.
   */
  private boolean shouldShowInApp() {
    threadChecker.assertNotOnUiThread();
    // if chat heads are enabled, only show when the peer allows it;
    // failures count as chat heads disabled
    try {
      com.google.common.util.concurrent.ListenableFuture<Boolean> chatHeadsEnabledFuture = chatHeadsClient.getChatHeadsEnabled();
      Boolean chatHeadsEnabled = chatHeadsEnabledFuture.get();
      if (chatHeadsEnabled) {
        if (!Boolean.TRUE.equals(
            notificationPeer.getValue(MessageNotificationPeerKeys.IN_APP_ALLOWED_KEY))) {
          return false;
        }
      }
    } catch (InterruptedException e) {
    } catch (ExecutionException e) {
    }

    return true;
  }

  /**
   * Runs on the UI thread through ShowNotificationCallable. A refresh of an existing popup keeps
   * the view, swaps the message and restarts the 5000 ms timer, so a burst of messages keeps the
   * popup up until 5 s after the last one.
   */
  final void showNotification(final NewMessageNotification notification) {
    threadChecker.assertOnUiThread();
    // A notification arriving while the popup animates is parked; PopupAnimationListener hands it
    // on again when the animation ends.
    if (animating) {
      pendingNotification = notification;
      return;
    }

    final OverlayLayout layout = findOverlayLayout();
    if (notificationView == null) {
      notificationView = createNotificationView(layout);
      notificationView.setMessage(notification.getMessage());
    } else {
      // just updating the message -- cancel pending hide and re-hide.
      notificationView.setMessage(notification.getMessage());
      hideRunnable.cancel();
    }

    hideRunnable = new com.facebook.common.concurrent.CancellableRunnable(
        new AutoHideRunnable(this)
    );
    // schedule hide
    notificationView.postDelayed(hideRunnable, 5000);
  }

  /**
   * Returns true only when an activity is set, it is not showing threadId nor suppressing popups,
   * and its window has an OverlayLayout above the title bar to host the popup. For example, with
   * an activity viewing thread A, a notification for thread B gives true when the overlay exists,
   * and one for thread A gives false.
   */
  final boolean isSuppressedOnUiThread(String threadId) {
    threadChecker.assertOnUiThread();

    // activity is checked first because isActivityShowingThread dereferences it without a null
    // check.
    boolean inThisThread = (activity != null && isActivityShowingThread(threadId));
    return (activity != null && !inThisThread && findOverlayLayout() != null);
  }

  /**
   * Walks from a child activity up to its top-level parent and stores that parent back into
   * activity. Returns true when that activity is a ThreadViewHost showing threadId, or a
   * ThreadViewHost that suppresses popups for any thread.
   */
  private boolean isActivityShowingThread(String threadId) {
    while (activity.isChild()) {
      activity = activity.getParent();
    }

    if (!(activity instanceof ThreadViewHost)) {
      return false;
    }

    ThreadViewHost threadViewActivity = (ThreadViewHost) activity;
    // Objects.equal treats two nulls as equal, so a null thread id here does not throw.
    if (Objects.equal(threadViewActivity.getThreadId(), threadId)) {
      return true;
    }

    if (threadViewActivity.suppressesInAppNotifications()) {
      return true;
    }

    return false;
  }

  /**
   * Finds the title bar in the activity's root view, then the nearest OverlayLayout among its
   * ancestors; returns null when either is missing. Requires a non-null activity.
   */
  private OverlayLayout findOverlayLayout() {
    View titleBar =
      ((ViewGroup) com.facebook.base.activity.ActivityViewUtil.getRootView(activity))
        .findViewById(titleBarId);

    if (titleBar == null) {
      return null;
    }

    com.google.common.base.Optional<OverlayLayout> optional =
        com.facebook.common.util.ViewUtil.findAncestorOfType(titleBar, OverlayLayout.class);

    return optional.orNull();
  }

  /**
   * Builds the popup, anchors it to the title bar inside the overlay, and starts its slide-in
   * before returning it.
   */
  private NotificationView createNotificationView(OverlayLayout layout) {
    NotificationView notificationView =
      new NotificationView(activity, emojiProvider.get(), threadUtil);
    com.facebook.widget.OverlayLayoutParams layoutParams =
        new com.facebook.widget.OverlayLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.anchorId = titleBarId;
    layoutParams.anchored = true;
    layoutParams.position = 68;
    notificationView.setLayoutParams(layoutParams);
    layout.addView(notificationView);

    // NOTE: We must measure the view before the animation is started
    int measuredWidth =
      activity.getWindowManager()
        .getDefaultDisplay().getWidth();

    // Measures at the full display width with an unconstrained height, so getMeasuredHeight holds
    // the slide distance before any layout pass has run.
    notificationView.measure(
        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    int height = notificationView.getMeasuredHeight();

    // Slides from -height to 0 over 600 ms; for example, a popup 120 px tall starts 120 px above
    // its anchored position.
    TranslateAnimation
      animation = new TranslateAnimation(0, 0, -height, 0);
    animation.setDuration(600);
    animation.setFillAfter(false);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    // This listener keeps animating true for the duration of the slide, which holds back other
    // notifications.
    animation.setAnimationListener(new PopupAnimationListener(this, (byte) 0));
    notificationView.startAnimation(animation);

    notificationView.setOnDismissListener(new DismissClickListener(this));
    notificationView.setOnClickListener(new PopupClickListener(this));
    return notificationView;
  }

  /**
   * Ignored unless a popup and an activity both exist. An activity that is a NavigationGuard
   * decides through ThreadLaunchCallback; otherwise the thread opens at once.
   */
  final void onPopupTapped() {
    if (notificationView != null && activity != null) {
      String threadId = notificationView.getMessage().getThreadId();
      com.facebook.analytics.logging.InteractionLogger.get(activity).logTap("beeper_popup");

      if (activity instanceof com.facebook.orca.navigation.NavigationGuard) {
        ((com.facebook.orca.navigation.NavigationGuard) activity).requestNavigation(
            new ThreadLaunchCallback(this, threadId));
      } else {
        openThread(threadId);
      }
    }
  }

  final void openThread(String threadId) {
    if (appType.getProduct() == Product.MESSENGER) {
      // launch thread list
      Intent intent = new Intent();
      intent.setComponent(threadListComponentProvider.get());
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);

      // launch thread view
      intent = new Intent(activity, ThreadViewActivity.class);
      intent.putExtra("thread_id", threadId);
      activity.startActivity(intent);
    } else {
      // Uri.encode escapes the id, e.g. "a b" becomes "a%20b".
      Uri uri =
          Uri.parse(new StringBuilder("fb://messaging/thread/thread?id=")
              .append(Uri.encode(threadId))
              .toString());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
    }
    resetPopup();
  }

  /**
   * Starts a fade-out, then resetPopup cancels the hide timer; the animateOut call inside
   * resetPopup finds notificationView already null and does nothing.
   */
  final void dismissNotification() {
    animateOut(DismissAnimation.FADE_OUT);
    resetPopup();
  }

  /**
   * Does nothing when no popup exists. SLIDE_OUT moves the view up by its measured height over 600
   * ms, and FADE_OUT fades it over 400 ms.
   */
  private void animateOut(DismissAnimation animation) {
    if (notificationView != null) {
      if (animation == DismissAnimation.SLIDE_OUT) {
        int height = notificationView.getMeasuredHeight();
        TranslateAnimation contractAnimation
          = new TranslateAnimation(0, 0, 0, -height);
        contractAnimation.setDuration(600);
        contractAnimation.setFillAfter(false);
        contractAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        contractAnimation.setAnimationListener(new PopupAnimationListener(this, (byte) 0));
        notificationView.startAnimation(contractAnimation);
      } else if (animation == DismissAnimation.FADE_OUT) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(400);
        fadeAnimation.setFillAfter(false);
        fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimation.setAnimationListener(new PopupAnimationListener(this, (byte) 0));
        notificationView.startAnimation(fadeAnimation);
      }
      // remove view from parent
      if (animation == DismissAnimation.NONE) removeFromParent(notificationView); else notificationView.postDelayed(new ViewRemovalRunnable(hideHelper, notificationView), notificationView.getAnimation().getDuration());
      notificationView = null;
    }
  }

  /**
   * Detaches the view when its parent is a ViewGroup; does nothing for a view with no such parent.
   */
  static void removeFromParent(View notificationView) {
    ViewParent parent = notificationView.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(notificationView);
    }
  }

  public final NotificationHideHelper getHideHelper() {
    return hideHelper;
  }

  /**
   * Cancels any pending hide and removes the popup at once, with no animation.
   */
  final void resetPopup() {
    if (hideRunnable != null) {
      hideRunnable.cancel();
      hideRunnable = null;
    }

    animateOut(DismissAnimation.NONE);
  }
}
