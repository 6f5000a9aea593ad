package com.facebook.messenger.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.messenger.neue.nux.NeueNuxActivity;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

/**
 * The entry a notification opens: the phone-number step while the user's number is not
 * confirmed, otherwise the home screen.
 */
public class StartScreenActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FbSharedPreferences prefs = FbSharedPreferences.getInstance(FbInjector.get(this));
    Intent intent;
    if (prefs.getBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, false)) {
      intent = new Intent(this, MainActivity.class);
    } else {
      // As from the settings header: an open phone step comes to the front, not a second one.
      intent = new Intent(this, NeueNuxActivity.class).putExtra("flow_param", "phone_number_flow")
          .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }
    startActivity(intent);
    finish();
  }
}
