package com.facebook.interstitial.manager;

import com.facebook.base.activity.ActivityListener;

/**
 * The interstitial entry in the app's activity listener set. ActivityListener offers key and
 * menu hooks only, none of which interstitials use, so every hook keeps its default.
 */
public class InterstitialActivityListener extends ActivityListener {
}
