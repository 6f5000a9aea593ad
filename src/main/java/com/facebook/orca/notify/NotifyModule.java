package com.facebook.orca.notify;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.facebook.auth.component.AuthComponent;
import com.facebook.base.SignatureType;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.FbInjector;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.MessageNotificationPeerKeys;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.orca.annotations.IsInAppNotificationsEnabled;


/**
 * Binds the message notification pipeline: the shared notification peer and the three handlers in
 * the order MessengerNotifier calls them (in-app banner, chat heads, tray). At start it follows the
 * activities in front (for the in-app banner and the thread on screen) and listens for the
 * phone-confirmation skip alarm.
 */
public class NotifyModule extends AbstractModule {
  private static final Class<?> TAG = NotifyModule.class;

  @Override
  protected void configure() {
    NotificationPeerSettings peer = new NotificationPeerSettings();
    // In-app banners may show until running chat heads take the messages (ChatHeadsController).
    peer.setValue(MessageNotificationPeerKeys.IN_APP_ALLOWED_KEY, Boolean.TRUE);
    bind(NotificationPeerSettings.class).annotatedWith(MessageNotificationPeer.class).toInstance(peer);
    // In-app banners are on unless another module binds the flag.
    bindDefault(Boolean.class).annotatedWith(IsInAppNotificationsEnabled.class).toInstance(Boolean.TRUE);
    bind(InAppNotificationManager.class).toProvider(new InAppNotificationManagerProvider()).asSingleton();
    bind(ChatHeadsNotificationHandler.class)
        .toProvider(new ChatHeadsNotificationHandlerProvider())
        .asSingleton();
    bind(ThreadNotificationHandler.class).toProvider(new ThreadNotificationHandlerProvider()).asSingleton();
    bindMulti(BaseNotificationHandler.class)
        .add(InAppNotificationManager.class)
        .add(ChatHeadsNotificationHandler.class)
        .add(ThreadNotificationHandler.class);
    bindMulti(AuthComponent.class).add(MessengerNotifier.class);
  }

  @Override
  public void init(final FbInjector injector) {
    Context context = injector.getInstance(Context.class).getApplicationContext();
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(new ActivityTracker(injector));
    }
    IntentFilter filter = new IntentFilter(OrcaNotificationManager.ACTION_NUX_SKIPPABLE);
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        NuxSkippableNotification notification = intent.getParcelableExtra("notification");
        if (notification != null) {
          OrcaNotificationManager.getInstance(injector).showNuxSkippableNotification(notification);
        }
      }
    };
    if (Build.VERSION.SDK_INT >= 33) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, filter,
          injector.getInstance(SignatureType.class).getPermission(), null);
    }
  }

  /**
   * Tells the in-app manager which activity is in front (activities that are NotificationHost or
   * ThreadViewHost), the MessageStore which thread screen is in front, and the notification peer
   * whether an activity of the app is in front.
   */
  private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final FbInjector injector;

    ActivityTracker(FbInjector injector) {
      this.injector = injector;
    }

    @Override
    public void onActivityResumed(Activity activity) {
      setAppInForeground(true);
      if (activity instanceof ThreadViewHost) {
        injector.getInstance(MessageStore.class).setActiveHost((ThreadViewHost) activity);
      }
      if (activity instanceof NotificationHost || activity instanceof ThreadViewHost) {
        try {
          injector.getInstance(InAppNotificationManager.class).getHideHelper().onActivityResumed(activity);
        } catch (RuntimeException e) {
          DebugLog.error(TAG, "In-app notifications unavailable", e);
        }
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      setAppInForeground(false);
      if (activity instanceof ThreadViewHost) {
        injector.getInstance(MessageStore.class).setActiveHost(null);
      }
      if (activity instanceof NotificationHost || activity instanceof ThreadViewHost) {
        try {
          injector.getInstance(InAppNotificationManager.class).getHideHelper().onActivityPaused(activity);
        } catch (RuntimeException e) {
          DebugLog.error(TAG, "In-app notifications unavailable", e);
        }
      }
    }

    private void setAppInForeground(boolean inForeground) {
      injector.getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class)
          .setValue(NotificationPeerKeys.APP_IN_FOREGROUND, Boolean.valueOf(inForeground));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }
}
