package com.facebook.orca.navigation;

/**
 * An activity that must agree before the app navigates away from it (e.g. to ask about an unsent
 * message); it answers through the callback, now or later.
 */
public interface NavigationGuard {
  void requestNavigation(NavigationCallback callback);
}
