package com.facebook.orca.threadview;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import javax.annotation.Nullable;

/**
 * The thread view's title bar: the thread's title and subtitle in the host's action bar, and the
 * toolbar popup of actions on a chosen message, which hide() closes.
 */
public class ThreadViewTitleBar {
  private final Activity activity;
  private PopupMenu toolbar;

  public ThreadViewTitleBar(Activity activity) {
    this.activity = activity;
  }

  public void setTitle(CharSequence title, @Nullable CharSequence subtitle) {
    ActionBar actionBar = activity instanceof AppCompatActivity
        ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    if (actionBar != null) {
      actionBar.setTitle(title);
      actionBar.setSubtitle(subtitle);
      actionBar.setDisplayHomeAsUpEnabled(true);
    } else {
      activity.setTitle(title);
    }
  }

  /** Opens the toolbar popup under the anchor; the caller fills its menu and listeners. */
  public PopupMenu showToolbar(View anchor) {
    hide();
    toolbar = new PopupMenu(activity, anchor);
    return toolbar;
  }

  public void hide() {
    if (toolbar != null) {
      PopupMenu shown = toolbar;
      toolbar = null;
      shown.dismiss();
    }
  }
}
