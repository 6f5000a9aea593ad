package com.facebook.orca.activity;

/** Goes "up" from the current screen. */
public interface UpNavigator {
  void navigateUp();
}
