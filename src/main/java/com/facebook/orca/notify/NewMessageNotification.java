package com.facebook.orca.notify;

import com.facebook.messages.model.threads.Message;

/**
 * A new message on its way through the notification handlers, with the options the handlers share
 * (who alerts, who shows) and its state (suppressed, already shown in the app).
 */
public class NewMessageNotification {
  private final Message message;
  private final boolean highPriority;
  private final NotificationOptions options = new NotificationOptions();
  private final State state = new State();

  /**
   * @param highPriority true for a message that should pop up a chat head even when none is open
   */
  public NewMessageNotification(Message message, boolean highPriority) {
    this.message = message;
    this.highPriority = highPriority;
  }

  public Message getMessage() {
    return message;
  }

  public boolean isHighPriority() {
    return highPriority;
  }

  public NotificationOptions getOptions() {
    return options;
  }

  public State getState() {
    return state;
  }

  /** Whether the message is to be shown at all, and whether the in-app banner showed it. */
  public static final class State {
    private volatile boolean suppressed;
    private volatile boolean handledInApp;

    /** Suppressed messages show nowhere: the viewer is looking at their thread. */
    public boolean isSuppressed() {
      return suppressed;
    }

    public void markSuppressed() {
      suppressed = true;
    }

    /** True once the in-app banner showed the message; chat heads and tray then skip it. */
    public boolean isHandled() {
      return handledInApp;
    }

    public void markHandledInApp() {
      handledInApp = true;
    }
  }
}
