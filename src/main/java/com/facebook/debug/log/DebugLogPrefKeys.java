/*
 * Two keys under the debug/ prefix of the shared root: whether logs are on, and the chosen log
 * level.
 */
package com.facebook.debug.log;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the debug log. */
public final class DebugLogPrefKeys {
  public static final PrefKey LOGS_ENABLED = SharedPrefKeys.ROOT.extend("debug/logs_enabled");
  /**
   * LogLevelPreference stores its choice under this key's text.
   */
  public static final PrefKey LOG_LEVEL = SharedPrefKeys.ROOT.extend("debug/log_level");

  private DebugLogPrefKeys() {}
}
