package com.facebook.orca.navigation;

/** Told whether a requested navigation away from the current screen may go ahead. */
public interface NavigationCallback {
  void onNavigationResult(boolean allowed);
}
