/*
 * Lists the five android.util.Log levels by name; a change parses the chosen value, sets
 * DebugLog's level at once and updates the summary.
 */
package com.facebook.debug.log;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

/** Picks the level of the debug log; the choice is stored and applied at once. */
public class LogLevelPreference extends ListPreference {
  private static final String[] NAMES = {"Verbose", "Debug", "Info", "Warn", "Error"};
  /**
   * These are Log.VERBOSE (2) through Log.ERROR (6), in the same order as NAMES, so a level's name
   * is NAMES[level - 2].
   */
  private static final String[] LEVELS = {"2", "3", "4", "5", "6"};

  public LogLevelPreference(Context context) {
    super(context);
    setKey(DebugLogPrefKeys.LOG_LEVEL.getKey());
    setTitle("Log level");
    setEntries(NAMES);
    setEntryValues(LEVELS);
    setDefaultValue(String.valueOf(DebugLog.getLogLevel()));
    setSummary(NAMES[Math.max(0, DebugLog.getLogLevel() - 2)]);
    setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        int level = Integer.parseInt((String) newValue);
        DebugLog.setLogLevel(level);
        // Example: choosing Warn gives "5", so level 5 and the summary NAMES[3], Warn.
        preference.setSummary(NAMES[level - 2]);
        return true;
      }
    });
  }
}
