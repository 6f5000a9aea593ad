package com.facebook.interstitial.manager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.base.activity.ActivityListener;

import javax.inject.Inject;

/**
 * The interstitial entry in the app's activity listener set: each time an activity comes to the
 * front it asks the manager for an eligible interstitial and starts its screen, unless that
 * screen is the activity itself.
 */
public class InterstitialActivityListener extends ActivityListener {
  private final InterstitialManager manager;

  @Inject
  public InterstitialActivityListener(InterstitialManager manager) {
    this.manager = manager;
  }

  @Override
  public void onResume(Activity activity) {
    Intent intent = manager.getInterstitialIntent(activity);
    if (intent != null && !activity.getComponentName().equals(intent.getComponent())) {
      activity.startActivity(intent);
    }
  }
}
