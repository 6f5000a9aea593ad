package com.facebook.orca.prefs;

import android.preference.PreferenceScreen;
import android.widget.CompoundButton;

import com.facebook.inject.FbInjector;
import com.facebook.prefs.shared.FbSharedPreferences;

/**
 * The action-bar switch of the chat-heads settings: stores the user's choice under the chat heads
 * enabled key and enables or disables the screen's rows to match.
 */
final class BetterSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final OrcaChatHeadsPreferenceActivity activity;

  BetterSwitchCheckedListener(OrcaChatHeadsPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    FbInjector.get(activity).getInstance(FbSharedPreferences.class).edit()
        .putBoolean(PrefKeys.CHAT_HEADS_ENABLED, isChecked).commit();
    PreferenceScreen screen = activity.getPreferenceScreen();
    for (int i = 0; i < screen.getPreferenceCount(); i++) {
      screen.getPreference(i).setEnabled(isChecked);
    }
  }
}
