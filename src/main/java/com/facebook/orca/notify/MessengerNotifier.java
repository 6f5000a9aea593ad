package com.facebook.orca.notify;

import android.provider.Settings;

import com.facebook.auth.component.AuthComponent;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.common.ids.SoundManager;
import com.facebook.orca.common.ids.SoundType;
import com.google.common.base.Objects;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Provider;

/**
 * Entry of the message notifications. Hands each event to the notification handlers that
 * NotifyModule binds (in-app banner, chat heads, tray, in that order) on a background thread, one
 * event after the other, and plays the sound of a new message. Callable from any thread.
 */
public class MessengerNotifier implements AuthComponent {
  private static final Class<?> TAG = MessengerNotifier.class;
  private static ExecutorService serialExecutor;

  private final Provider<Set<BaseNotificationHandler>> handlers;
  private final ExecutorService executor;
  private final MessageStore messageStore;
  private final Provider<SoundManager> soundManager;

  public MessengerNotifier(
      Provider<Set<BaseNotificationHandler>> handlers,
      ExecutorService executor,
      MessageStore messageStore,
      Provider<SoundManager> soundManager) {
    this.handlers = handlers;
    this.executor = executor;
    this.messageStore = messageStore;
    this.soundManager = soundManager;
  }

  /**
   * A notifier over the injector's handlers. Notifiers keep no state of their own; the events of
   * all of them are handled one after the other on one background thread.
   */
  public static MessengerNotifier getInstance(final InjectorApi injector) {
    return new MessengerNotifier(
        injector.getSetProvider(BaseNotificationHandler.class),
        getSerialExecutor(),
        injector.getInstance(MessageStore.class),
        new Provider<SoundManager>() {
          @Override
          public SoundManager get() {
            return SoundManager.getInstance(injector);
          }
        });
  }

  /** One background thread for all notifiers, so events are handled one at a time, in order. */
  private static synchronized ExecutorService getSerialExecutor() {
    if (serialExecutor == null) {
      serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          Thread thread = new Thread(runnable, "MessengerNotifier");
          thread.setDaemon(true);
          return thread;
        }
      });
    }
    return serialExecutor;
  }

  /**
   * A new message arrived. It shows nowhere while its thread is on screen; otherwise as the in-app
   * banner, a chat head or a tray notification, as the handlers decide.
   */
  public void notifyNewMessage(final NewMessageNotification notification) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        dispatchNewMessage(notification);
      }
    });
  }

  /** The viewer read the thread in this app; its notifications go away. */
  public void markThreadRead(final String threadId) {
    execute(new HandlerCall() {
      @Override
      void call(BaseNotificationHandler handler) {
        handler.markThreadRead(threadId);
      }
    });
  }

  /** The viewer read the threads elsewhere (another device or the web); their notifications go. */
  public void notifyReadThreads(final ReadThreadNotification notification) {
    execute(new HandlerCall() {
      @Override
      void call(BaseNotificationHandler handler) {
        handler.handleReadThread(notification);
      }
    });
  }

  /** Removes every message notification (e.g. on logout). */
  public void clearAll() {
    execute(new HandlerCall() {
      @Override
      void call(BaseNotificationHandler handler) {
        handler.clearAll();
      }
    });
  }

  /** Logout: the user's notifications go now, while the handlers can still read the session. */
  @Override
  public void onLogout() {
    callHandlers(new HandlerCall() {
      @Override
      void call(BaseNotificationHandler handler) {
        handler.clearAll();
      }
    });
  }

  private void dispatchNewMessage(final NewMessageNotification notification) {
    if (Objects.equal(messageStore.getActiveThread(), notification.getMessage().getThreadId())) {
      notification.getState().markSuppressed();
    }
    callHandlers(new HandlerCall() {
      @Override
      void call(BaseNotificationHandler handler) {
        handler.handleNewMessage(notification);
      }
    });
    callHandlers(new HandlerCall() {
      @Override
      void call(BaseNotificationHandler handler) {
        handler.showIfAllowed(notification);
      }
    });
    playSound(notification);
  }

  /**
   * In the app (banner shown) the in-app receive sound plays; otherwise the out-of-app sound plays
   * with a tray notification that alerts. Nothing plays when a handler (a chat head) took the
   * sound, for silent messages, or when the thread is on screen.
   */
  private void playSound(NewMessageNotification notification) {
    NotificationOptions options = notification.getOptions();
    if (notification.getMessage().isSilent() || options.isSoundConsumed()
        || notification.getState().isSuppressed()) {
      return;
    }
    if (notification.getState().isHandled()) {
      options.consumeSound();
      soundManager.get().playReceived("new_message", SoundType.NEW_MESSAGE);
    } else if (!options.isTrayNotificationBlocked()
        && (notification.isHighPriority() || options.isAlertUser())) {
      options.consumeSound();
      soundManager.get().playOutOfAppSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    }
  }

  private void execute(final HandlerCall call) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        callHandlers(call);
      }
    });
  }

  /** A failing handler is logged and skipped, so the others still run. */
  private void callHandlers(HandlerCall call) {
    Set<BaseNotificationHandler> all;
    try {
      all = handlers.get();
    } catch (RuntimeException e) {
      DebugLog.error(TAG, "Notification handlers unavailable", e);
      return;
    }
    for (BaseNotificationHandler handler : all) {
      try {
        call.call(handler);
      } catch (RuntimeException e) {
        DebugLog.error(TAG, "Notification handler " + handler.getClass().getSimpleName() + " failed", e);
      }
    }
  }

  /** One call on one handler. */
  private abstract static class HandlerCall {
    abstract void call(BaseNotificationHandler handler);
  }
}
