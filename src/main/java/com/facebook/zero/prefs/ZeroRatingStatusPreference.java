/*
 * A non-selectable settings row whose summary says on or off from the ZERO_RATING_ENABLED pref,
 * with a missing value read as off.
 */
package com.facebook.zero.prefs;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.zero.ui.ZeroDialogController;

/** Internal settings row that shows whether zero rating is on. */
public class ZeroRatingStatusPreference extends Preference {
  private final FbSharedPreferences prefs;

  public ZeroRatingStatusPreference(Context context) {
    super(context);
    prefs = FbInjector.get(context).getInstance(FbSharedPreferences.class);
    setTitle(R.string.zero_rating_status_title);
    setSelectable(false);
  }

  @Override
  protected void onBindView(View view) {
    // The pref is read on every bind, before super binds the view, so the summary drawn matches
    // the current value each time the row is shown.
    setSummary(prefs.getBoolean(ZeroDialogController.ZERO_RATING_ENABLED, false)
        ? R.string.zero_rating_status_on : R.string.zero_rating_status_off);
    super.onBindView(view);
  }
}
