package com.facebook.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The behaviour of a {@link DelegatingFbActivity}: the activity hands each step of its life to
 * these hooks, which do nothing by default.
 */
public abstract class FbActivityDelegate {
  private DelegatingFbActivity activity;

  final void attach(DelegatingFbActivity activity) {
    this.activity = activity;
  }

  public DelegatingFbActivity getActivity() {
    return activity;
  }

  protected void onBeforeActivityCreate(Bundle savedInstanceState) {}

  protected void onActivityCreate(Bundle savedInstanceState) {}

  protected void onStart() {}

  protected void onResume() {}

  protected void onPause() {}

  protected void onStop() {}

  protected void onDestroy() {}

  protected void onNewIntent(Intent intent) {}

  protected void onSaveInstanceState(Bundle outState) {}

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

  protected boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  protected boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  /** True when the delegate handled the back press. */
  protected boolean onBackPressed() {
    return false;
  }
}
