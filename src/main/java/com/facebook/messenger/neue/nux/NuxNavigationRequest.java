package com.facebook.messenger.neue.nux;

import android.support.v4.app.Fragment;

/**
 * A finished first-run step asking {@link NuxNavigator} for the next one: the step's fragment
 * (null when the flow starts), the action it ended with (null for the usual one) and the logs to
 * carry on.
 */
public class NuxNavigationRequest {
  public final Fragment fragment;
  public final String action;
  public final NavigationLogs navigationLogs;

  public NuxNavigationRequest(Fragment fragment, String action, NavigationLogs navigationLogs) {
    this.fragment = fragment;
    this.action = action;
    this.navigationLogs = navigationLogs;
  }
}
