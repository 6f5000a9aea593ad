package com.facebook.zero.intents;

import android.content.Intent;

import com.facebook.prefs.shared.PrefKey;

/**
 * Recognizes intents of a feature that uses data outside a free data plan, and names the pref
 * that records the user's answer for that feature.
 */
public interface ZeroIntentMatcher {
  boolean matches(Intent intent);

  PrefKey getPrefKey();
}
