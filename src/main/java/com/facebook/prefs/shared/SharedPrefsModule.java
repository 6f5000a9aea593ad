/*
 * Binds the app's FbSharedPreferences as a singleton built from the injector's Context. It also
 * binds the IsInternalPrefsEnabled Boolean to whether this is a debug build.
 */
package com.facebook.prefs.shared;

import android.content.Context;

import com.facebook.base.BuildConstants;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the one {@link FbSharedPreferences} of the app and the internal-settings flag. */
public class SharedPrefsModule extends AbstractModule {
  @Override
  protected void configure() {
    // As a singleton, the whole app shares one preferences object and one registry of change
    // listeners.
    bind(FbSharedPreferences.class).toProvider(new FbSharedPreferencesProvider()).asSingleton();
    bind(Boolean.class).annotatedWith(IsInternalPrefsEnabled.class).toInstance(BuildConstants.isDebugBuild());
  }

  private static final class FbSharedPreferencesProvider extends AbstractProvider<FbSharedPreferences> {
    @Override
    public FbSharedPreferences get() {
      return new FbSharedPreferences(getInstance(Context.class));
    }
  }
}
