package com.facebook.orca.notify;

import com.facebook.auth.inject.LoggedInUserIdProvider;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.ipc.ThreadNotificationSender;

import javax.inject.Provider;

/** Removes the viewer's message notifications from the notification tray. */
public class MessagesNotificationManager {
  private final ThreadNotificationSender sender;
  private final Provider<String> loggedInUserId;

  public MessagesNotificationManager(ThreadNotificationSender sender, Provider<String> loggedInUserId) {
    this.sender = sender;
    this.loggedInUserId = loggedInUserId;
  }

  public static MessagesNotificationManager getInstance(InjectorApi injector) {
    return new MessagesNotificationManager(ThreadNotificationSender.getInstance(injector),
        LoggedInUserIdProvider.getLoggedInUserIdProvider(injector));
  }

  /**
   * Removes every message notification of the logged-in user, once the user sees the thread list
   * in the app. The argument (0 from the home screen) does not narrow what is removed.
   */
  public void clearNotifications(int unused) {
    String userId = loggedInUserId.get();
    if (userId != null) {
      sender.clearAll(userId);
    }
  }
}
