package com.facebook.menu;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.facebook.base.activity.ActivityListener;
import com.facebook.inject.InjectorApi;

/**
 * Lays out the support action bar of a screen below the home screen: the bar shows the up arrow,
 * and choosing it (home) closes the screen. Added to the activity as an {@link ActivityListener}.
 */
public class LayoutController extends ActivityListener {
  private final ActionBarHelper actionBarHelper = new ActionBarHelper();

  public static LayoutController getInstance(InjectorApi injector) {
    return new LayoutController();
  }

  public void setHost(HostBase host) {
    this.actionBarHelper.setHost(host);
  }

  /** The host's support action bar, or null when the host has none. */
  public ActionBar getActionBar() {
    return this.actionBarHelper.getActionBar();
  }

  @Override
  public void onCreateOptionsMenu(Activity activity, Menu menu) {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /** Up from this screen goes back to the screen that opened it. */
  public void onHomeSelected(Activity activity) {
    activity.finish();
  }
}
