package com.facebook.messenger.neue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.facebook.messenger.neue.people.PickerCallbacks;
import com.facebook.orca.threadlist.ThreadListFragment;
import com.facebook.orca.threadlist.ThreadListFragmentBuilder;
import com.facebook.orca.threadlist.ThreadListItemMatcher;

/**
 * The pages of the home screen: recents (thread list), people and settings. Only the recents page
 * is loaded at first; the others show a {@link TabPlaceholderFragment} until {@link #loadPages()}
 * or {@link #ensureAllTabs()} loads them, so starting up builds one tab only.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
  static final int RECENTS_TAB = 0;
  static final int PEOPLE_TAB = 1;
  static final int SETTINGS_TAB = 2;
  private static final String[] TAB_NAMES = {"thread_list", "people", "settings"};

  private final MessengerHomeFragment homeFragment;
  private final ThreadListItemMatcher threadClickMatcher;
  private final PickerCallbacks pickerCallbacks;
  private final boolean[] loaded = {true, false, false};

  public TabPagerAdapter(MessengerHomeFragment homeFragment, FragmentManager fragmentManager,
      ThreadListItemMatcher threadClickMatcher, PickerCallbacks pickerCallbacks) {
    super(fragmentManager);
    this.homeFragment = homeFragment;
    this.threadClickMatcher = threadClickMatcher;
    this.pickerCallbacks = pickerCallbacks;
  }

  /** The analytics name of a tab, or null for a position that is no tab (-1 before the view). */
  public static String getTabName(int position) {
    return position >= 0 && position < TAB_NAMES.length ? TAB_NAMES[position] : null;
  }

  @Override
  public int getCount() {
    return TAB_NAMES.length;
  }

  @Override
  public Fragment getItem(int position) {
    if (!this.loaded[position]) {
      return new TabPlaceholderFragment();
    }
    switch (position) {
      case RECENTS_TAB:
        return new ThreadListFragmentBuilder().enableContextMenu().build();
      case PEOPLE_TAB:
        return new HomeTabFragment();
      default:
        return new NeueMePreferenceFragment();
    }
  }

  /** A loaded page gets another id than its placeholder, so the pager makes a new fragment. */
  @Override
  public long getItemId(int position) {
    return this.loaded[position] ? position : position + TAB_NAMES.length;
  }

  /** Placeholders of pages loaded since are dropped; other pages keep their place. */
  @Override
  public int getItemPosition(Object object) {
    return object instanceof TabPlaceholderFragment ? POSITION_NONE : POSITION_UNCHANGED;
  }

  /** Hands each tab fragment, new or restored, to the home screen and connects its clicks. */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object item = super.instantiateItem(container, position);
    if (item instanceof ThreadListFragment) {
      ThreadListFragment threadListFragment = (ThreadListFragment) item;
      threadListFragment.setItemMatcher(this.threadClickMatcher);
      this.homeFragment.threadListFragment = threadListFragment;
    } else if (item instanceof HomeTabFragment) {
      HomeTabFragment homeTabFragment = (HomeTabFragment) item;
      homeTabFragment.setPickerCallbacks(this.pickerCallbacks);
      this.homeFragment.homeTabFragment = homeTabFragment;
    }
    return item;
  }

  public int getLoadedTabCount() {
    int count = 0;
    for (boolean tabLoaded : this.loaded) {
      if (tabLoaded) {
        count++;
      }
    }
    return count;
  }

  /** Loads every page still showing its placeholder. */
  public void loadPages() {
    boolean changed = false;
    for (int i = 0; i < this.loaded.length; i++) {
      if (!this.loaded[i]) {
        this.loaded[i] = true;
        changed = true;
      }
    }
    if (changed) {
      notifyDataSetChanged();
    }
  }

  /** Makes sure every tab has its real page before the pager moves to one of them. */
  public void ensureAllTabs() {
    loadPages();
  }
}
