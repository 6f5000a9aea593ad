/*
 * Logs every change on the chat-heads settings screen as an analytics event with the preference
 * key and the new value as text.
 */
package com.facebook.orca.prefs;

import android.preference.Preference;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.FbInjector;

/** Reports each change on the chat-heads settings screen and lets the new value be stored. */
final class ChatHeadsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final OrcaChatHeadsPreferenceActivity activity;

  ChatHeadsPreferenceChangeListener(OrcaChatHeadsPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // String.valueOf turns a null value into the text "null" instead of failing, so boolean and
    // list values are all logged as text.
    AnalyticsEvent event = new AnalyticsEvent("orca_chat_heads_preference_changed")
        .addParameter("preference", preference.getKey())
        .addParameter("value", String.valueOf(newValue));
    FbInjector.get(activity).getInstance(AnalyticsLogger.class).reportEvent(event);
    // Returning true lets the preference store the new value.
    return true;
  }
}
