/*
 * Reports each on/off change made on the settings screen as an analytics event named
 * orca_preference_changed.
 */
package com.facebook.messenger.neue;

import android.preference.Preference;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;

import javax.inject.Provider;

/** Reports each on/off change the user makes on the settings screen as an analytics event. */
final class NeueMePreferenceLogger {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  NeueMePreferenceLogger(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  /**
   * For example, unchecking a row with key K reports preference=K and value="false". The logger is
   * fetched from the provider on each call.
   */
  void logPreferenceChange(Preference preference, boolean newValue) {
    AnalyticsEvent event = new AnalyticsEvent("orca_preference_changed")
        .addParameter("preference", preference.getKey())
        .addParameter("value", String.valueOf(newValue));
    analyticsLoggerProvider.get().reportEvent(event);
  }
}
