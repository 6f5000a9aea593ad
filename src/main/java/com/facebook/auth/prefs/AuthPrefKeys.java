package com.facebook.auth.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the session: the stored user, the credentials and the logout marker. */
public final class AuthPrefKeys {
  public static final PrefKey AUTH = SharedPrefKeys.ROOT.extend("auth/");

  public static final PrefKey LOGGED_IN_USER = AUTH.extend("user");
  public static final PrefKey USER_ID = AUTH.extend("user_id");
  public static final PrefKey SECRET = AUTH.extend("secret");
  public static final PrefKey SESSION_KEY = AUTH.extend("session_key");
  public static final PrefKey SESSION_COOKIES = AUTH.extend("session_cookies");
  public static final PrefKey USERNAME = AUTH.extend("username");
  public static final PrefKey MACHINE_ID = AUTH.extend("machine_id");
  public static final PrefKey LOGIN_DATA = AUTH.extend("login_data");
  /** Set when the user logged out; removed when credentials are saved again. */
  public static final PrefKey LOGOUT_MARKER = AUTH.extend("logged_out");

  private AuthPrefKeys() {}
}
