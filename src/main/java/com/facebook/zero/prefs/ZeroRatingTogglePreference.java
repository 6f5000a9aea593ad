/*
 * A check box row bound to ZERO_RATING_ENABLED and unchecked by default. Between startListening
 * and stopListening it re-reads the pref on each change and updates its check mark, so changes
 * made elsewhere appear here. The two calls register and remove the same listener object.
 */
package com.facebook.zero.prefs;

import android.content.Context;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.widget.prefs.OrcaCheckBoxPreference;
import com.facebook.zero.ui.ZeroDialogController;

/**
 * Internal settings row that turns zero rating (asking before data-heavy features) on or off; while
 * listening it follows changes made elsewhere.
 */
public class ZeroRatingTogglePreference extends OrcaCheckBoxPreference {
  private final FbSharedPreferences prefs;
  private final OnPrefChangeListener listener = new OnPrefChangeListener() {
    @Override
    public void onPrefChanged(PrefKey key) {
      // The key argument is ignored, since the listener is registered only for
      // ZERO_RATING_ENABLED.
      setChecked(prefs.getBoolean(ZeroDialogController.ZERO_RATING_ENABLED, false));
    }
  };

  public ZeroRatingTogglePreference(Context context) {
    super(context);
    prefs = FbInjector.get(context).getInstance(FbSharedPreferences.class);
    setPrefKey(ZeroDialogController.ZERO_RATING_ENABLED);
    setDefaultValue(false);
    setTitle(R.string.zero_rating_toggle_title);
  }

  public void startListening() {
    prefs.registerListener(ZeroDialogController.ZERO_RATING_ENABLED, listener);
  }

  public void stopListening() {
    prefs.unregisterListener(ZeroDialogController.ZERO_RATING_ENABLED, listener);
  }
}
