package com.facebook.orca.activity;

/** An activity that knows where "up" leads from it. */
public interface UpNavigationHost {
  UpNavigator getUpNavigator();
}
