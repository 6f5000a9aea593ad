package com.facebook.orca.chatheads.view;

import android.app.KeyguardManager;

/** Whether a chat head may show the text of a new message: not while a secure lock screen is up. */
final class NotificationPreferences {
  private final KeyguardManager keyguardManager;

  NotificationPreferences(KeyguardManager keyguardManager) {
    this.keyguardManager = keyguardManager;
  }

  boolean isPreviewEnabled() {
    return !(keyguardManager.isKeyguardLocked() && keyguardManager.isKeyguardSecure());
  }
}
