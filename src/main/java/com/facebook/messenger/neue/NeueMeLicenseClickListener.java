/*
 * On click, opens the about-license screen from the preference activity, started as an internal
 * activity.
 */
package com.facebook.messenger.neue;

import android.content.Intent;
import android.view.View;

import com.facebook.messenger.about.MessengerAboutLicenseActivity;

final class NeueMeLicenseClickListener implements View.OnClickListener {
  final NeueMePreferenceActivity activity;

  NeueMeLicenseClickListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity, MessengerAboutLicenseActivity.class);
    // The activity serves as both the intent's context and the starter's context, so it must still
    // be alive when clicked.
    this.activity.activityStarter.startInternalActivity(intent, this.activity);
  }
}
