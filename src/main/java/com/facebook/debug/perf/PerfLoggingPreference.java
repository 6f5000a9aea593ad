/*
 * Keeps a debug checkbox in step with PerfLogger's on/off flag instead of with a stored
 * preference.
 */
package com.facebook.debug.perf;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.facebook.analytics.PerfLogger;

/** Turns the performance log (PerfLogger) on or off. */
public class PerfLoggingPreference extends CheckBoxPreference {
  public PerfLoggingPreference(Context context) {
    super(context);
    setKey("debug/perf_logging");
    setTitle("Performance logging");
    setPersistent(false);
    setChecked(PerfLogger.isEnabled());
    setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any new value other than Boolean.TRUE, null included, turns logging off; returning true
        // lets the box show the new state.
        PerfLogger.setEnabled(Boolean.TRUE.equals(newValue));
        return true;
      }
    });
  }
}
