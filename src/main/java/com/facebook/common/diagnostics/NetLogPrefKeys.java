/*
 * Holds the preference key that gates access to the network log.
 */
package com.facebook.common.diagnostics;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the network log. */
public final class NetLogPrefKeys {
  /**
   * Nested under the shared root key.
   */
  public static final PrefKey NET_LOG_ACCESS = SharedPrefKeys.ROOT.extend("netlog/access");

  private NetLogPrefKeys() {}
}
