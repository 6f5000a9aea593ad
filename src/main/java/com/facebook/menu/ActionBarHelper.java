package com.facebook.menu;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.facebook.base.fragment.FbFragmentListener;
import com.facebook.inject.InjectorApi;

/**
 * Gives a fragment its host's support action bar with tab navigation, and collapses an expanded
 * action view of the fragment's menu on back. Added to the fragment as an
 * {@link FbFragmentListener}, it sees the menu the fragment builds.
 */
public class ActionBarHelper extends FbFragmentListener {
  private HostBase host = new HostBase();
  private String uiOptions;
  private Menu menu;

  public static ActionBarHelper getInstance(InjectorApi injector) {
    return new ActionBarHelper();
  }

  /** Sets the navigation mode (an ActionBar NAVIGATION_MODE_ value) unless it is set already. */
  public static void setNavigationMode(ActionBar actionBar, int mode) {
    if (actionBar != null && actionBar.getNavigationMode() != mode) {
      actionBar.setNavigationMode(mode);
    }
  }

  /**
   * Follows a pager scroll between tab {@code position} and the next one. The support action
   * bar's tab strip has no scroll indicator: its selection moves when the page is selected, so
   * there is nothing to draw during the scroll.
   */
  public static void setScrollPosition(ActionBar actionBar, int position, float offset) {
  }

  public void setHost(HostBase host) {
    this.host = host;
  }

  /** Window UI options given by their manifest name; "splitActionBarWhenNarrow" is known. */
  public void setUiOptions(String uiOptions) {
    this.uiOptions = uiOptions;
  }

  /** Applies the UI options and switches the action bar to tab navigation. */
  public void init() {
    FragmentActivity activity = this.host.getHost();
    if (activity != null && "splitActionBarWhenNarrow".equals(this.uiOptions)) {
      activity.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
    }
    setNavigationMode(getActionBar(), ActionBar.NAVIGATION_MODE_TABS);
  }

  /**
   * The host's support action bar, or null when the host has none. An AppCompatActivity's own bar
   * comes from its delegate, as an {@link ActionBarProvider} host answers getSupportActionBar()
   * through this helper.
   */
  public ActionBar getActionBar() {
    FragmentActivity activity = this.host.getHost();
    if (activity instanceof AppCompatActivity) {
      return ((AppCompatActivity) activity).getDelegate().getSupportActionBar();
    }
    if (activity instanceof ActionBarProvider) {
      return ((ActionBarProvider) activity).getSupportActionBar();
    }
    return null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    this.menu = menu;
  }

  /** Collapses an expanded action view (such as search); true when one was collapsed. */
  public boolean onBackPressed() {
    if (this.menu == null) {
      return false;
    }
    for (int i = 0; i < this.menu.size(); i++) {
      MenuItem item = this.menu.getItem(i);
      if (MenuItemCompat.isActionViewExpanded(item)) {
        MenuItemCompat.collapseActionView(item);
        return true;
      }
    }
    return false;
  }
}
