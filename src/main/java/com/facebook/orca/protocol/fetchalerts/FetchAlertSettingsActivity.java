/*
 * Builds a preference screen in code with two check boxes, one for sound outside the app and one
 * for sound inside it, each tied to a key from MessagingSettingsFactory and checked by default.
 */
package com.facebook.orca.protocol.fetchalerts;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.facebook.R;
import com.facebook.orca.notify.MessagingSettingsFactory;
import com.facebook.widget.prefs.OrcaCheckBoxPreference;

/**
 * The "message alerts" settings screen (from the internal settings): whether fetched new messages
 * play a sound, outside and inside the app.
 */
public class FetchAlertSettingsActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.select_fetch_alerts);
    // The empty screen is created and attached first, so every preference added below shows on it.
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(screen);

    OrcaCheckBoxPreference sound = new OrcaCheckBoxPreference(this);
    sound.setPrefKey(MessagingSettingsFactory.SOUND_ENABLED);
    // When nothing is stored under the key yet, the box shows as checked.
    sound.setDefaultValue(true);
    sound.setTitle(R.string.fetch_alerts_sound_title);
    screen.addPreference(sound);

    OrcaCheckBoxPreference inAppSound = new OrcaCheckBoxPreference(this);
    inAppSound.setPrefKey(MessagingSettingsFactory.IN_APP_SOUNDS_ENABLED);
    inAppSound.setDefaultValue(true);
    inAppSound.setTitle(R.string.fetch_alerts_in_app_sound_title);
    screen.addPreference(inAppSound);
  }
}
