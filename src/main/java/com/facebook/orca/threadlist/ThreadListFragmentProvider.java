package com.facebook.orca.threadlist;

import com.facebook.inject.AbstractProvider;

/** Provides a new ThreadListFragment with the default settings (context menu on). */
public final class ThreadListFragmentProvider extends AbstractProvider<ThreadListFragment> {
  @Override
  public ThreadListFragment get() {
    return new ThreadListFragmentBuilder().enableContextMenu().build();
  }
}
