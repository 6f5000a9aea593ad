package com.facebook.orca.notify;

/** The viewer was logged out by the server; the text says why. */
public class LoggedOutMessageNotification {
  private final String text;

  public LoggedOutMessageNotification(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
