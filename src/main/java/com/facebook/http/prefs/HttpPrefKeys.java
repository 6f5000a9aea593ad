/*
 * Defines preference keys for HTTP debug options, all children of one "http/" key under
 * SharedPrefKeys.ROOT.
 */
package com.facebook.http.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Internal-settings keys of the HTTP layer, all under "http/". */
public final class HttpPrefKeys {
  /**
   * Each key below extends this prefix. For example, PHP_PROFILING is ROOT extended by "http/" and
   * then by "php_profiling".
   */
  public static final PrefKey HTTP_PREFS = SharedPrefKeys.ROOT.extend("http/");
  public static final PrefKey PHP_PROFILING = HTTP_PREFS.extend("php_profiling");
  public static final PrefKey WIREHOG_PROFILING = HTTP_PREFS.extend("wirehog_profiling");
  public static final PrefKey TEAK_PROFILING = HTTP_PREFS.extend("teak_profiling");
  public static final PrefKey WEB_SERVER_TIER = HTTP_PREFS.extend("web_server_tier");
  public static final PrefKey WEB_SANDBOX = HTTP_PREFS.extend("web_sandbox");

  private HttpPrefKeys() {}
}
