package com.facebook.menu;

import android.support.v4.app.FragmentActivity;

/**
 * The host the menu helpers work for: the activity whose action bar and options menu they use.
 * This base stands for no such activity (a screen without a support action bar); the wrappers
 * below it give a real one.
 */
public class HostBase {
  /** The activity, or null when there is none. */
  public FragmentActivity getHost() {
    return null;
  }

  /** Rebuilds the host's options menu; nothing to do without an activity. */
  public void refresh() {
  }
}
