package com.facebook.messenger.neue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.facebook.menu.ActionBarHelper;

final class NeueMeHomePageChangeListener implements ViewPager.OnPageChangeListener {
   final MessengerHomeFragment fragment;

   NeueMeHomePageChangeListener(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * offsetPixels is not used. Only the position and the fractional offset reach the tab bar.
    */
   @Override
   public void onPageScrolled(int position, float offset, int offsetPixels) {
      ActionBarHelper.setScrollPosition(this.fragment.getTabBar(), position, offset);
   }

   @Override
   public void onPageSelected(int position) {
      MenuItem menuItem = this.fragment.searchItem;
      if(menuItem != null) {
         if(android.support.v4.view.MenuItemCompat.isActionViewExpanded(menuItem)) {
            android.support.v4.view.MenuItemCompat.collapseActionView(menuItem);
         }
      }

      // Tab navigation is set before the tab bar position changes.
      android.support.v7.app.ActionBar tabBar = this.fragment.getTabBar();
      ActionBarHelper.setNavigationMode(tabBar, ActionBar.NAVIGATION_MODE_TABS);
      tabBar.setSelectedNavigationItem(position);
      this.fragment.currentPage = position;
   }

   /**
    * The argument is a scroll state (0 idle, 1 dragging, 2 settling), not a page; the selected page
    * is recorded in onPageSelected.
    */
   @Override
   public void onPageScrollStateChanged(int state) {
      this.fragment.tabPagerAdapter.loadPages();
      MessengerHomeFragment.onPageChanged(this.fragment, state);
   }
}
