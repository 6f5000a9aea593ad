/*
 * Keeps a 16-byte random session key, Base64-encoded, in shared preferences under
 * crypto_lib/session_key, and fills IVs from the same SecureRandom. A stored empty string means
 * there is no key. In that case getKey creates and stores a key if the user is logged in, or
 * throws LoggedOutException if not, while destroyKey writes the empty string back. getInstance
 * lazily builds one process-wide instance from the application injector for the hand-written
 * providers.
 */
package com.facebook.crypto.keys;

import android.util.Base64;

import com.facebook.auth.session.AuthSession;
import com.facebook.common.random.SecureRandomProvider;
import com.facebook.crypto.exception.LoggedOutException;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

import java.security.SecureRandom;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A KeyProvider which keeps the session key in shared preferences.
 */
@Singleton
public class KeyProviderImpl implements KeyProvider {

  /**
   * Set once by getInstance under the class lock and reused after that; it stays null if
   * construction throws, so the next call tries again.
   */
  private static KeyProvider instance;

  public static final PrefKey libraryPrefs = SharedPrefKeys.ROOT.extend("crypto_lib/");

  public static final PrefKey sessionKeyPref = libraryPrefs.extend("session_key");

  private final Class<?> logClass = KeyProviderImpl.class;

  private final SecureRandom secureRandom;
  private final FbSharedPreferences prefsStore;
  private final AuthSession loginState;

  private static KeyProvider create(InjectorApi injector) {
    return new KeyProviderImpl(
        SecureRandomProvider.getInstance(injector),
        injector.getInstance(FbSharedPreferences.class),
        injector.getInstance(AuthSession.class));
  }

  public static KeyProvider getInstance(InjectorApi injector) {
    synchronized (KeyProviderImpl.class) {
      if (instance == null) {
        // Entering the Singleton scope and pushing the base context makes the dependencies resolve
        // as application-level objects rather than ones bound to the caller's context; the finally
        // blocks unwind both in reverse order even when creation throws.
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            instance = create(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public KeyProviderImpl(SecureRandom secureRandom, FbSharedPreferences prefsStore, AuthSession loginState) {
    this.secureRandom = secureRandom;
    this.prefsStore = prefsStore;
    this.loginState = loginState;
  }

  @Override
  public final synchronized byte[] getKey() throws LoggedOutException {
    DebugLog.debug(logClass, "Key Requested.");
    String keyAsString = prefsStore.getString(sessionKeyPref, "");
    // Only the stored text is checked, so a destroyed key and a key that was never generated are
    // handled the same way.
    if (keyAsString.equals("")) {
      if (!loginState.isLoggedIn()) {
        DebugLog.debug(logClass, "User is not logged in.");
        throw new LoggedOutException();
      }
      return generateKey(); // cache it so that encryption can occur.
    } else {
      return Base64.decode(keyAsString, Base64.DEFAULT);
    }
  }

  @Override
  public final void fillIv(byte[] iv) {
    DebugLog.debug(logClass, "IV Requested.");
    secureRandom.nextBytes(iv);
  }

  @Override
  public final byte[] generateKey() {
    // The new key overwrites whatever was stored, so data encrypted under the previous key can no
    // longer be decrypted through getKey.
    byte[] key = new byte[16];
    secureRandom.nextBytes(key);

    FbSharedPreferencesEditor writer = prefsStore.edit();
    writer.putString(sessionKeyPref, Base64.encodeToString(key, Base64.DEFAULT));
    writer.commit();

    DebugLog.debug(logClass, "New key generated.");

    return key;
  }

  @Override
  public final void destroyKey() {
    FbSharedPreferencesEditor writer = prefsStore.edit();
    writer.putString(sessionKeyPref, "");
    writer.commit();

    DebugLog.debug(logClass, "Key destroyed.");
  }
}
