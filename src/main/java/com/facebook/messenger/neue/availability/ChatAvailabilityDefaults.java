/*
 * Fills in the user's chat-availability preference with a default when none is stored, and forces
 * it off when the availability policy is disabled. One process-wide instance is built lazily by
 * getInstance from the application injector. It keeps the shared preferences store and the policy
 * it took from the module at construction. applyDefaults runs clearStaleOptIn first: a false
 * written there counts as a stored value, so the gatekeeper defaults are then skipped.
 */
package com.facebook.messenger.neue.availability;

import com.facebook.common.util.TriState;
import com.facebook.gk.GkPrefKeys;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.messenger.neue.availability.policy.ChatAvailabilityModule;
import com.facebook.messenger.neue.availability.policy.ChatAvailabilityPolicy;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.facebook.push.prefs.PushPrefKeys;

import javax.inject.Inject;
import javax.inject.Singleton;

public class ChatAvailabilityDefaults
{
  /**
   * Consulted only when DEFAULT_PREF is absent; its tri-state value is copied into the preference
   * as is.
   */
  private static final PrefKey DEFAULT_PREF_2 = GkPrefKeys.forGatekeeper("messenger_chat_availability_default_android_2");
  /**
   * Only the presence of this key is checked; whatever it holds, the default becomes NO.
   */
  private static final PrefKey DEFAULT_PREF = GkPrefKeys.forGatekeeper("messenger_chat_availability_default_android");
  /**
   * Cached singleton, created and read under the class lock in getInstance.
   */
  private static ChatAvailabilityDefaults instance;
  private final FbSharedPreferences prefs;
  private final ChatAvailabilityPolicy availabilityPolicy;

  private static ChatAvailabilityDefaults create(InjectorApi injector)
  {
    return new ChatAvailabilityDefaults(injector.getInstance(FbSharedPreferences.class), ChatAvailabilityModule.getInstance(injector));
  }

  public static ChatAvailabilityDefaults getInstance(InjectorApi injector)
  {
    // Locking on the class means concurrent first callers build just one instance.
    synchronized (ChatAvailabilityDefaults.class)
    {
      if (instance == null)
      {
        // Singleton scope and the base context are entered so dependencies resolve as app-wide
        // objects, not ones tied to the caller's context; the finally blocks unwind both in
        // reverse order even if creation throws.
        InjectionScopeStack singletonScope = InjectionScopeStack.getInstance();
        singletonScope.enterScope(Singleton.class);
        try
        {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try
          {
            instance = create(injector.getApplicationInjector());
          }
          finally
          {
            contextScope.pop();
          }
        }
        finally
        {
          singletonScope.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public ChatAvailabilityDefaults(FbSharedPreferences prefs, ChatAvailabilityModule module)
  {
    this.prefs = prefs;
    // Only the policy is kept; the module itself is not retained.
    this.availabilityPolicy = module.getPolicy();
  }

  // Seeds the chat availability pref from the gatekeeper defaults when the user has not set it yet.
  public final void applyDefaults()
  {
    clearStaleOptIn();
    if (!prefs.contains(PushPrefKeys.CHAT_AVAILABILITY))
    {
      // Example: DEFAULT_PREF absent and DEFAULT_PREF_2 holding YES stores true; if neither key
      // exists, the state stays UNSET and nothing is written.
      TriState triState = TriState.UNSET;
      if (prefs.contains(DEFAULT_PREF))
      {
        triState = TriState.NO;
      }
      else if (prefs.contains(DEFAULT_PREF_2))
      {
        triState = prefs.getTriState(DEFAULT_PREF_2);
      }
      if (triState.isSet())
      {
        FbSharedPreferencesEditor edit = prefs.edit();
        edit.putBoolean(PushPrefKeys.CHAT_AVAILABILITY, triState.asBoolean());
        edit.commit();
      }
    }
  }

  // Turns chat availability off when the policy is disabled and the pref is unset or on.
  private void clearStaleOptIn()
  {
    TriState optIn = prefs.getTriState(PushPrefKeys.CHAT_AVAILABILITY);
    // Example: with the policy disabled, a stored false is left alone, while a stored true or a
    // missing value is replaced by false; with the policy enabled nothing changes here.
    if ((!availabilityPolicy.isEnabled()) && ((!optIn.isSet()) || (optIn == TriState.YES)))
    {
      FbSharedPreferencesEditor edit = prefs.edit();
      edit.putBoolean(PushPrefKeys.CHAT_AVAILABILITY, false);
      edit.commit();
    }
  }
}
