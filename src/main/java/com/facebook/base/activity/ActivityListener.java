package com.facebook.base.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.common.base.Optional;

/**
 * Hooks an activity ({@link BaseActivity}, {@link FbPreferenceActivity}) hands to each listener
 * added with {@code addActivityListener}. Every hook does nothing by default.
 */
public abstract class ActivityListener {
  /** A present value is the activity's answer for the key event; absent lets others handle it. */
  public Optional<Boolean> handleKeyEvent(Activity activity, int keyCode, KeyEvent event) {
    return Optional.absent();
  }

  /** The activity came to the front (its onResume). */
  public void onResume(Activity activity) {}

  public void onCreateOptionsMenu(Activity activity, Menu menu) {}

  public void onPrepareOptionsMenu(Activity activity, Menu menu) {}

  /** True when the listener handled the item. */
  public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
    return false;
  }
}
