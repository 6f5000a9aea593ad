package com.facebook.interstitial.manager;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Picks the interstitial to show: the first of the controllers in the InterstitialController set
 * that has an eligible one. With no controller, or none with data, there is nothing to show.
 */
@Singleton
public class InterstitialManager implements InterstitialController {
  private final Provider<Set<InterstitialController>> controllers;

  @Inject
  public InterstitialManager(Provider<Set<InterstitialController>> controllers) {
    this.controllers = controllers;
  }

  @Override
  @Nullable
  public Intent getInterstitialIntent(Context context) {
    for (InterstitialController controller : controllers.get()) {
      if (controller == this) {
        continue;
      }
      Intent intent = controller.getInterstitialIntent(context);
      if (intent != null) {
        return intent;
      }
    }
    return null;
  }
}
