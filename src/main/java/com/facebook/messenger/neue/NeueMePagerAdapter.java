/*
 * Extends the pager-tab bridge so that selecting a tab also closes an open search and tells the
 * home fragment which tab is now current.
 */
package com.facebook.messenger.neue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar.Tab;
import android.view.MenuItem;

import com.facebook.actionbar.PagerTabListener;

final class NeueMePagerAdapter extends PagerTabListener {
   final MessengerHomeFragment fragment;

   NeueMePagerAdapter(MessengerHomeFragment fragment, android.support.v7.app.ActionBar tabBar, ViewPager pager) {
      // The base class receives the tab bar and pager. This subclass adds only the extra
      // onTabSelected behavior.
      super(tabBar, pager);
      this.fragment = fragment;
   }

   @Override
   public void onTabSelected(Tab tab) {
      MenuItem menuItem = this.fragment.searchItem;
      // The search item may not exist yet, so it is null-checked. It is collapsed only if
      // expanded, so a tab change never leaves a search open.
      if(menuItem != null) {
         if(android.support.v4.view.MenuItemCompat.isActionViewExpanded(menuItem)) {
            android.support.v4.view.MenuItemCompat.collapseActionView(menuItem);
         }
      }

      MessengerHomeFragment.onTabChanged(this.fragment, tab.getPosition());
      // The options menu is rebuilt after the fragment learns the new position, so menu items can
      // reflect the selected tab.
      this.fragment.getActivity().supportInvalidateOptionsMenu();
   }
}
