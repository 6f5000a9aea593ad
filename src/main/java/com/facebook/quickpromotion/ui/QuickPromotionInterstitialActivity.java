/*
 * Fills its content area with the interstitial fragment that the injected factory builds from the
 * launching intent.
 */
package com.facebook.quickpromotion.ui;

import android.os.Bundle;

import com.facebook.base.activity.BaseActivity;

/**
 * Full-screen host of one quick promotion: shows the interstitial fragment built from the
 * intent's extras (QuickPromotionFragment.EXTRA_DEFINITION and EXTRA_TRIGGER_ID).
 */
public class QuickPromotionInterstitialActivity extends BaseActivity {
  private QuickPromotionFragmentFactory fragmentFactory;

  public final void setFragmentFactory(QuickPromotionFragmentFactory fragmentFactory) {
    this.fragmentFactory = fragmentFactory;
  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    // Injection sets fragmentFactory, so it has to run before the factory is used below.
    getInjector().injectComponent(this);
    // Only on first creation: after recreation the fragment manager restores the fragment itself,
    // and adding again would stack a second copy.
    if (savedInstanceState == null) {
      QuickPromotionFragment fragment = fragmentFactory.createFragment(this, getIntent(),
          PromotionFragmentType.INTERSTITIAL);
      getSupportFragmentManager().beginTransaction()
          .add(android.R.id.content, fragment)
          .commit();
    }
  }
}
