package com.facebook.base.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Options-menu hooks an {@link FbFragment} hands to each listener added with
 * {@link FbFragment#addFragmentListener}. Every hook does nothing by default.
 */
public abstract class FbFragmentListener {
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

  public void onPrepareOptionsMenu(Menu menu) {}

  /** True when the listener handled the item. */
  public boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }
}
