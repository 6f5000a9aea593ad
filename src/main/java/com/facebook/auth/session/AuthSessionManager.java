/*
 * Holds the logged-in user and viewer context, backed by shared preferences and a
 * ViewerContextStore, with access to mutable state synchronized on this object. The user is cached
 * after its first deserialization from preferences, and the viewer context after its first load
 * from the store; logout clears both caches. suspend hides both from getUser and getViewerContext
 * without deleting anything. It is also applied when the stored user's secret differs from the
 * viewer context's. updateSecret, suspend, resume and saveCredentials call
 * NativeEvents.requestPoll outside their own synchronized block.
 */
package com.facebook.auth.session;

import com.facebook.auth.credentials.FacebookCredentials;
import com.facebook.auth.prefs.AuthPrefKeys;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextStore;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.util.TriState;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.facebook.user.model.User;
import com.facebook.user.model.UserBuilder;
import com.facebook.user.model.UserKeyType;
import com.facebook.user.model.UserSerializer;
import com.rennevik.compat.NativeEvents;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;

/**
 * Default implementation of {@link AuthSession}
 * Guaranteed to be thread safe
 */
@ThreadSafe
public class AuthSessionManager implements AuthSession, LoggedInUserUpdater {

  private final FbSharedPreferences prefs;
  private final ViewerContextStore viewerContextStore;
  private final UserSerializer userSerializer;
  private final ErrorReporter errorReporter;

  /**
   * In-memory user cache; while null, loadUser consults preferences again.
   */
  @GuardedBy("this")
  private User currentUser;

  @GuardedBy("this")
  private ViewerContext viewerContext;

  /**
   * While true, getUser and getViewerContext return null though stored data remains; set by
   * suspend (also on a secret mismatch and in wipeCredentials), cleared by resume and
   * saveCredentials.
   */
  @GuardedBy("this")
  private boolean suspended;

  /**
   * Read only by updateSecret and isLocked; while true, updateSecret writes nothing.
   */
  @GuardedBy("this")
  private boolean locked;

  /**
   * Set on the first secret mismatch so it is reported and suspended once; later mismatches pass
   * through loadUser as a normal load.
   */
  @GuardedBy("this")
  private boolean mismatchReported;

  @GuardedBy("this")
  private boolean loggingOut;

  @Inject
  public AuthSessionManager(
  		FbSharedPreferences prefs,
      ViewerContextStore viewerContextStore,
      UserSerializer userSerializer,
      ErrorReporter errorReporter) {
    this.prefs = prefs;
    this.viewerContextStore = viewerContextStore;
    this.userSerializer = userSerializer;
    this.errorReporter = errorReporter;
  }

  @Override
  public synchronized boolean isLoggedIn() {
    User user = loadUser();
    if (user != null && getViewerContext() != null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public synchronized boolean isLocked() {
    return locked;
  }

  @Override
  public synchronized boolean isLoggingOut() {
    return loggingOut;
  }

  /**
   * Set by AuthOperations.logout while it runs.
   */
  public synchronized void setLoggingOut(boolean loggingOut) {
    this.loggingOut = loggingOut;
  }

  @Override
  public synchronized User getUser() {
    // Suspension is checked first, so a hidden session never triggers a preferences read or
    // deserialization.
    if (isSuspended()) {
      return null;
    } else {
      return loadUser();
    }
  }

  /**
   * The user must be non-null, since its ID is read for error reporting after the serialized form
   * is committed and cached.
   */
  public synchronized void setUser(User user) {
  	FbSharedPreferencesEditor editor = prefs.edit();
    String userString = userSerializer.serialize(user);
    editor.putString(AuthPrefKeys.LOGGED_IN_USER, userString);
		editor.commit();
    currentUser = user;

    errorReporter.setUserId(currentUser.getId());
  }

  @Override
  public synchronized void updateLoggedInUser(User user) {
    // Merges only against the in-memory cache, so a user held only in preferences is replaced
    // without merging. Fields the incoming user leaves empty (UNSET verification, empty emails or
    // phones, null secret) keep cached values, and a cached employee flag of true stays true.
    // Example: cached secret s and employee true, incoming null secret and employee false, stored
    // result has secret s and employee true.
    if (currentUser != null) {
      UserBuilder builder = new UserBuilder().setFrom(user);

      if (builder.getVerificationState() == TriState.UNSET) {
        builder.setVerificationState(currentUser.getVerificationState());
      }
      if (builder.getEmails().isEmpty()) {
        builder.setEmails(currentUser.getEmails());
      }
      if (builder.getPhones().isEmpty()) {
        builder.setPhones(currentUser.getPhones());
      }
      if (builder.getSecret() == null) {
        builder.setSecret(currentUser.getSecret());
      }
      if (currentUser.isEmployee()) {
        builder.setIsEmployee(true);
      }
      user = builder.build();
    }
    setUser(user);
  }

  public synchronized void logout() {
    // The user is cleared before the credentials are wiped; wipeCredentials also suspends, so the
    // viewer context stays hidden until resume or saveCredentials.
    clearUser();
    wipeCredentials();
  }

	/**
	 * Drops the cached and persisted user but leaves credentials, viewer context and suspension
	 * untouched.
	 */
	public synchronized void clearUser() {
	  currentUser = null;
	  FbSharedPreferencesEditor editor = prefs.edit();
	  editor.remove(AuthPrefKeys.LOGGED_IN_USER);
	  editor.commit();
	}

  /**
   * Resolution order: the cached user, then null if preferences are uninitialized or hold no user,
   * else the user deserialized with the FACEBOOK key type.
   */
  private synchronized User loadUser() {
    if (currentUser != null) {
      return currentUser;
    }

    if (!prefs.isInitialized()) {
      return null;
    }

    String userString = prefs.getString(AuthPrefKeys.LOGGED_IN_USER, null);
    if (userString == null) {
      return null;
    }

    // Cached before the mismatch check, so even after a mismatch later calls return this user
    // straight from the cache.
    currentUser = userSerializer.deserialize(UserKeyType.FACEBOOK, userString);
    ViewerContext viewerContext = getViewerContext();
    // A mismatch needs a user secret, a loaded viewer context (none while suspended) and differing
    // secrets. Example: user secret a, context secret b, first time, which reports, suspends and
    // returns null.
    if (currentUser.getSecret() != null
        && viewerContext != null
        && !viewerContext.getSecret().equals(currentUser.getSecret())
        && !mismatchReported) {
      errorReporter.softReport(getClass().getSimpleName(), "Authenticated session mismatch; credentials redacted");
      // Hide the stored credentials.
      suspend();
      mismatchReported = true;
      return null;
    }

    errorReporter.setUserId(currentUser.getId());
    return currentUser;
  }

  /**
   * Update the secret of the current user if the current secret matches oldSecret.
   */
  public void updateSecret(String oldSecret, String newSecret) {
    // Does nothing while locked, but the poll below is still requested.
    synchronized (this) {
      if (!locked) {
        User user = loadUser();

        if (user != null) {
          // The cached context is dropped whenever a user exists, even if the secret does not
          // match, so the next getViewerContext reloads from the store.
          viewerContext = null;
          UserBuilder builder = new UserBuilder().setFrom(user);
          String secret = builder.getSecret();
          // Example: user secret s1, oldSecret s1, newSecret s2, so the user is rewritten with s2
          // and the SECRET key set to s2; with oldSecret s0 this branch writes nothing.
          if (secret != null && secret.equals(oldSecret)) {
            builder.setSecret(newSecret);
            setUser(builder.build());
            FbSharedPreferencesEditor editor = prefs.edit();
            editor.putString(AuthPrefKeys.SECRET, newSecret);
            editor.commit();
          }
        }

        // Update stored credentials
        if (prefs != null &&
    				prefs.getString(AuthPrefKeys.SECRET, "").equals(oldSecret)) {
    			// Rotates the stored SECRET key on its own when it still equals oldSecret,
    			// covering the case where no user was loaded or the user's secret differed.
    			FbSharedPreferencesEditor editor = prefs.edit();
    			editor.putString(AuthPrefKeys.SECRET, newSecret);
    			editor.commit();
    		}
      }
    }
    NativeEvents.requestPoll();
  }

  /**
   * Temporarily hide current viewer credentials.
   */
  public void suspend() {
    // Only the flag is set; cached user and viewer context are kept, so resume exposes them again
    // without reloading.
    synchronized (this) {
      suspended = true;
    }
    NativeEvents.requestPoll();
  }

  /**
   * Resume using any valid credentials.
   */
  public void resume() {
    synchronized (this) {
      suspended = false;
    }
    NativeEvents.requestPoll();
  }

  private synchronized boolean isSuspended() {
    return suspended;
  }

  /**
   * Optional fields are written only when non-null, so earlier stored values for them remain. The
   * logout marker is removed, the cached context dropped so the next read loads these credentials,
   * and suspension lifted.
   */
  public void saveCredentials(FacebookCredentials credentials) {
    synchronized (this) {
    	FbSharedPreferencesEditor editor = prefs.edit();
      editor.putString(AuthPrefKeys.USER_ID, credentials.getUserId());
      editor.putString(AuthPrefKeys.SECRET, credentials.getSecret());
      editor.putString(AuthPrefKeys.SESSION_KEY, credentials.getSessionKey());
      if (credentials.getSessionCookies() != null)
      {
      	editor.putString(AuthPrefKeys.SESSION_COOKIES, credentials.getSessionCookies());
      }
      if (credentials.getUsername() != null)
      {
      	editor.putString(AuthPrefKeys.USERNAME, credentials.getUsername());
      }
      if (credentials.getMachineId() != null)
      {
      	editor.putString(AuthPrefKeys.MACHINE_ID, credentials.getMachineId());
      }
      if (credentials.getLoginData() != null)
      {
        editor.putString(AuthPrefKeys.LOGIN_DATA, credentials.getLoginData());
      }
      editor.remove(AuthPrefKeys.LOGOUT_MARKER);
      editor.commit();

      viewerContext = null;
      suspended = false;
    }
    NativeEvents.requestPoll();
  }

  @Override
  public synchronized ViewerContext getViewerContext() {
    // Suspension hides the context but keeps any cached one.
    if (suspended) {
      return null;
    }

    if (viewerContext == null) {
      // Loaded lazily; if the store returns null, the next call tries again.
      viewerContext = viewerContextStore.load();
    }
    return viewerContext;
  }

  /**
   * Suspends first, which requests a poll while this lock is held. It then drops the cached
   * context and removes all seven credential keys in one commit.
   */
  private synchronized void wipeCredentials() {
    suspend();
    viewerContext = null;
    prefs.edit()
      .remove(AuthPrefKeys.USER_ID)
      .remove(AuthPrefKeys.SECRET)
      .remove(AuthPrefKeys.SESSION_KEY)
      .remove(AuthPrefKeys.SESSION_COOKIES)
      .remove(AuthPrefKeys.USERNAME)
      .remove(AuthPrefKeys.MACHINE_ID)
      .remove(AuthPrefKeys.LOGIN_DATA)
      .commit();
  }

  /**
   * Among this class's methods, only updateSecret honours the lock.
   */
  public synchronized void lock() {
    locked = true;
  }

  public synchronized void unlock() {
    locked = false;
  }
}
