package com.facebook.auth.viewercontext;

import com.facebook.auth.prefs.AuthPrefKeys;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;

/**
 * Reads the viewer context from the credentials that AuthSessionManager.saveCredentials stored.
 */
public class ViewerContextStore {
  private final FbSharedPreferences prefs;

  public ViewerContextStore(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public static ViewerContextStore getInstance(InjectorApi injector) {
    return new ViewerContextStore(injector.getInstance(FbSharedPreferences.class));
  }

  /**
   * The stored viewer context, or null while prefs are not loaded or no user id and token are
   * stored. A missing secret reads as "".
   */
  public ViewerContext load() {
    if (!prefs.isInitialized()) {
      return null;
    }
    String userId = prefs.getString(AuthPrefKeys.USER_ID, null);
    String authToken = prefs.getString(AuthPrefKeys.SESSION_KEY, null);
    if (userId == null || authToken == null) {
      return null;
    }
    return new ViewerContext(userId, authToken, prefs.getString(AuthPrefKeys.SECRET, ""));
  }
}
