/*
 * Reacts to the search menu item expanding or collapsing by switching the tab bar's navigation
 * mode and resetting the home tab's search state.
 */
package com.facebook.messenger.neue;

import android.support.v7.app.ActionBar;

import com.facebook.menu.ActionBarHelper;

final class NeueMeSearchActionListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {
   final MessengerHomeFragment fragment;

   NeueMeSearchActionListener(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Switches to standard navigation and, when the home tab is searchable, starts with an empty
    * query. Always returns true.
    */
   @Override
   public boolean onMenuItemActionExpand(android.view.MenuItem item) {
      android.support.v7.app.ActionBar tabBar = this.fragment.getTabBar();
      // Standard navigation drops the tabs while the search view is open.
      ActionBarHelper.setNavigationMode(tabBar, ActionBar.NAVIGATION_MODE_STANDARD);
      // The home tab may not exist yet, so it is null-checked before isSearchable. Search then
      // begins from an empty query rather than leftover text.
      if(this.fragment.homeTabFragment != null && this.fragment.homeTabFragment.isSearchable()) {
         this.fragment.homeTabFragment.setSearchQuery("");
      }

      return true;
   }

   @Override
   public boolean onMenuItemActionCollapse(android.view.MenuItem item) {
      // Collapse hands cleanup to resetSearch, and returning true lets the item collapse.
      this.fragment.resetSearch();
      return true;
   }
}
