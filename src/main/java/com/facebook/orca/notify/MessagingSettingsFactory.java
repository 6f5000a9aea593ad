/*
 * Answers both sound settings straight from shared preferences on every call, so a changed
 * preference counts at once; a key never written reads as true.
 */
package com.facebook.orca.notify;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.ipc.MessagingSettings;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** The viewer's message sound settings, read from the shared preferences (both on by default). */
public class MessagingSettingsFactory implements MessagingSettings {
  /**
   * Separate keys under notifications/, so in-app and out-of-app sounds can be turned off
   * independently.
   */
  public static final PrefKey IN_APP_SOUNDS_ENABLED = SharedPrefKeys.ROOT.extend("notifications/in_app_sounds");
  public static final PrefKey SOUND_ENABLED = SharedPrefKeys.ROOT.extend("notifications/sound");

  private final FbSharedPreferences prefs;

  public MessagingSettingsFactory(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * Builds a new instance per call; it holds only the preferences reference.
   */
  public static MessagingSettings getInstance(InjectorApi injector) {
    return new MessagingSettingsFactory(injector.getInstance(FbSharedPreferences.class));
  }

  @Override
  public boolean isInAppSoundEnabled() {
    return prefs.getBoolean(IN_APP_SOUNDS_ENABLED, true);
  }

  @Override
  public boolean isOutOfAppSoundEnabled() {
    return prefs.getBoolean(SOUND_ENABLED, true);
  }
}
