package com.facebook.zero.prefs;

import android.content.Context;
import android.preference.Preference;

import com.facebook.R;
import com.facebook.zero.features.ZeroFeatureKey;
import com.google.common.base.Joiner;

import java.util.Arrays;

/** Internal settings row that lists the features that ask before use while zero rating is on. */
public class ZeroRatingRulesPreference extends Preference {
  public ZeroRatingRulesPreference(Context context) {
    super(context);
    setTitle(R.string.zero_rating_rules_title);
    setSummary(Joiner.on(", ").join(Arrays.asList(ZeroFeatureKey.values())));
    setSelectable(false);
  }
}
