package com.facebook.ui.prefs;

import com.facebook.prefs.shared.SharedPrefsModule;
import com.facebook.inject.AbstractModule;

/** Module of the UI preferences; it needs the shared preferences. */
public class PrefsModule extends AbstractModule {
  @Override
  protected void configure() {
    require(SharedPrefsModule.class);
  }
}
