package com.facebook.actionbar;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/** Action-bar tab listener that shows the pager page of the selected tab. */
public class PagerTabListener implements ActionBar.TabListener {
  private final ViewPager viewPager;

  /** The tabs of {@code actionBar} map one to one, by position, to the pages of {@code viewPager}. */
  public PagerTabListener(ActionBar actionBar, ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  public void onTabSelected(ActionBar.Tab tab) {
    this.viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
    onTabSelected(tab);
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
  }

  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
  }
}
