package com.facebook.messages.ipc;

/** The viewer's message sound settings. */
public interface MessagingSettings {
  /** Sounds while the app is in front. */
  boolean isInAppSoundEnabled();

  /** Sounds with notifications while the app is not in front. */
  boolean isOutOfAppSoundEnabled();
}
