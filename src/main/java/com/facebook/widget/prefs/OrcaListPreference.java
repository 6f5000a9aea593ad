package com.facebook.widget.prefs;

import android.content.Context;

/** The internal settings' list row: a {@link PrefKeyListPreference} keyed with {@code setKey}. */
public class OrcaListPreference extends PrefKeyListPreference {
  public OrcaListPreference(Context context) {
    super(context);
  }
}
