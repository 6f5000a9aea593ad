package com.facebook.interstitial;

import com.facebook.inject.ModuleBinder;
import com.facebook.interstitial.manager.InterstitialController;

/**
 * The bindings InterstitialModule installs before its own: it declares the set of interstitial
 * controllers, which other modules add to.
 */
public final class InterstitialBindings {
  private InterstitialBindings() {}

  public static void install(ModuleBinder binder) {
    binder.declareMultiBinding(InterstitialController.class);
  }
}
