package com.facebook.orca.notify;

/**
 * Decisions the notification handlers share for one new message: whether chat heads leave it to
 * the tray, whether the user is to be alerted, whether a chat head showed it, and which handler
 * claimed the sound and the vibration.
 */
public class NotificationOptions {
  private volatile boolean deferToTray;
  private volatile boolean alertUser;
  private volatile boolean chatHeadShown;
  private volatile boolean soundConsumed;
  private volatile boolean vibrationConsumed;

  public void setDeferToTray(boolean deferToTray) {
    this.deferToTray = deferToTray;
  }

  public void setAlertUser(boolean alertUser) {
    this.alertUser = alertUser;
  }

  public boolean isAlertUser() {
    return alertUser;
  }

  /** A chat head must not show a message that chat heads left to the tray. */
  public boolean isChatHeadBlocked() {
    return deferToTray;
  }

  public boolean isChatHeadShown() {
    return chatHeadShown;
  }

  public void markChatHeadShown() {
    chatHeadShown = true;
  }

  /** The tray stays empty for a message a chat head already shows. */
  public boolean isTrayNotificationBlocked() {
    return chatHeadShown;
  }

  public boolean isSoundConsumed() {
    return soundConsumed;
  }

  public void consumeSound() {
    soundConsumed = true;
  }

  public boolean isVibrationConsumed() {
    return vibrationConsumed;
  }

  public void consumeVibration() {
    vibrationConsumed = true;
  }
}
