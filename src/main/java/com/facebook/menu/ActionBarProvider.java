package com.facebook.menu;

/**
 * Lets menu code reach the support action bar without knowing the concrete host.
 */
public interface ActionBarProvider {
  /**
   * Gets the support action bar.
   */
  public android.support.v7.app.ActionBar getSupportActionBar();
}
