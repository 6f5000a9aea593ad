package com.facebook.base.activity;

import android.content.Intent;

/** Told when the user navigates up out of a screen, with the intent of the screen above. */
public interface UpNavigationListener {
  void onUpNavigation(UpNavigationType type, Intent destinationIntent);
}
