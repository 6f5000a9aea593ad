package com.facebook.interstitial.manager;

import android.content.Context;
import android.content.Intent;

import com.facebook.inject.InjectorApi;
import com.fasterxml.jackson.databind.JsonNode;

import javax.annotation.Nullable;

/**
 * A source of interstitials: screens shown over the app when one is eligible. Sources are added
 * to the InterstitialController set; the bound InterstitialController is the InterstitialManager,
 * which asks them in turn.
 */
public interface InterstitialController {
  /** The intent that shows an interstitial eligible now, or null when there is none. */
  @Nullable
  Intent getInterstitialIntent(Context context);

  /** Takes this controller's part of the interstitial data the server sent; none by default. */
  default void setInterstitialData(JsonNode data) {}

  static InterstitialController getInstance(InjectorApi injector) {
    return injector.getInstance(InterstitialManager.class);
  }
}
