package com.facebook.base.activity;

/** How the user asked to navigate up. */
public enum UpNavigationType {
  /** The home-as-up button of the action bar. */
  ACTION_BAR_HOME
}
