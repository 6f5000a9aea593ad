package com.facebook.orca.notify;

/**
 * One step of the message notification pipeline (in-app banner, chat heads, tray). MessengerNotifier
 * first lets every handler decide on a new message (handleNewMessage), then lets every handler show
 * it (showIfAllowed); the other events reach every handler once. Every hook does nothing by default.
 */
public abstract class BaseNotificationHandler {

  /** First pass over a new message: set the shared options (defer to tray, alert the user). */
  protected void handleNewMessage(NewMessageNotification notification) {
  }

  /**
   * Second pass over a new message: shows it unless it is suppressed or the in-app banner already
   * showed it.
   */
  protected void showIfAllowed(NewMessageNotification notification) {
    if (!notification.getState().isSuppressed() && !notification.getState().isHandled()) {
      showNotification(notification);
    }
  }

  /**
   * Shows the new message. Package-private, so the in-app manager's UI-thread method of this name
   * can override it.
   */
  void showNotification(NewMessageNotification notification) {
  }

  /** Threads were read elsewhere (another device or the web). */
  protected void handleReadThread(ReadThreadNotification notification) {
  }

  /** The viewer read the thread in this app. */
  public void markThreadRead(String threadId) {
  }

  /** Removes every message notification this handler shows. */
  public void clearAll() {
  }

  protected void onFriendInstall(FriendInstallNotification notification) {
  }

  protected void onFailedToSend(FailedToSendMessageNotification notification) {
  }

  protected void onLoggedOut(LoggedOutMessageNotification notification) {
  }
}
