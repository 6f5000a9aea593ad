package com.facebook.widget.preference;

import android.content.Context;

import com.facebook.widget.prefs.OrcaCheckBoxPreference;

/** An on/off settings row kept under a pref key; the chat-heads settings use it. */
public class ToggleablePreference extends OrcaCheckBoxPreference {
  public ToggleablePreference(Context context) {
    super(context);
  }
}
