package com.facebook.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.inject.InjectorApi;

/**
 * The options-menu listener of the chat-heads settings screen, a plain (framework) activity: as
 * {@link MenuActivityListener}, and when the host has no support action bar the activity's own
 * action bar shows the up arrow; choosing it closes the screen.
 */
public class ChatHeadsController extends MenuActivityListener {
  public static ChatHeadsController fromInjector(InjectorApi injector) {
    return new ChatHeadsController();
  }

  @Override
  public void onCreateOptionsMenu(Activity activity, Menu menu) {
    super.onCreateOptionsMenu(activity, menu);
    ActionBar actionBar = activity.getActionBar();
    if (getActionBar() == null && actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onHomeSelected(activity);
      return true;
    }
    return false;
  }
}
