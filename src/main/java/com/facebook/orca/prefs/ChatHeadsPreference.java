package com.facebook.orca.prefs;

import android.content.Context;

import com.facebook.widget.prefs.OrcaCheckBoxPreference;

/** The chat heads on/off row of the chat-heads settings; the other rows there depend on it. */
public class ChatHeadsPreference extends OrcaCheckBoxPreference {
  public ChatHeadsPreference(Context context) {
    super(context);
  }
}
