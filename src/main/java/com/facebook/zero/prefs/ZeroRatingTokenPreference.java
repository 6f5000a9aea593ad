/*
 * A non-selectable settings row that shows the ZeroPrefKeys.TOKEN value as its summary, or the
 * "none" string while no token is stored.
 */
package com.facebook.zero.prefs;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.prefs.shared.FbSharedPreferences;

/** Internal settings row that shows the stored zero rating token, or "None". */
public class ZeroRatingTokenPreference extends Preference {
  private final FbSharedPreferences prefs;

  public ZeroRatingTokenPreference(Context context) {
    super(context);
    prefs = FbInjector.get(context).getInstance(FbSharedPreferences.class);
    setTitle(R.string.zero_rating_token_title);
    setSelectable(false);
  }

  @Override
  protected void onBindView(View view) {
    // Read at each bind, before super binds the view, so the row shows the latest stored token.
    // Only null counts as no token.
    String token = prefs.getString(ZeroPrefKeys.TOKEN, null);
    if (token == null) {
      setSummary(R.string.zero_rating_token_none);
    } else {
      setSummary(token);
    }
    super.onBindView(view);
  }
}
