package com.facebook.orca.threadview;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.messages.ui.name.ThreadNameInput;
import com.facebook.messages.ui.name.ThreadNameView;

import javax.annotation.Nullable;

/**
 * The thread view's title bar: the thread's title and subtitle in the host's action bar, and the
 * toolbar popup of actions on a chosen message, which hide() closes.
 */
public class ThreadViewTitleBar {
  private final Activity activity;
  private PopupMenu toolbar;
  private LinearLayout nameTitle;
  private ThreadNameView nameView;
  private TextView nameSubtitle;

  public ThreadViewTitleBar(Activity activity) {
    this.activity = activity;
  }

  public void setTitle(CharSequence title, @Nullable CharSequence subtitle) {
    ActionBar actionBar = activity instanceof AppCompatActivity
        ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    if (actionBar != null) {
      actionBar.setDisplayShowCustomEnabled(false);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(title);
      actionBar.setSubtitle(subtitle);
      actionBar.setDisplayHomeAsUpEnabled(true);
    } else {
      activity.setTitle(title);
    }
  }

  /** A thread's title: its name, else its people's names laid out by ThreadNameView to fit. */
  public void setTitle(ThreadNameInput name, @Nullable CharSequence subtitle) {
    if (nameTitle == null) {
      nameTitle = new LinearLayout(activity);
      nameTitle.setOrientation(LinearLayout.VERTICAL);
      nameView = new ThreadNameView(activity);
      nameTitle.addView(nameView);
      nameSubtitle = new TextView(activity);
      nameSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      nameTitle.addView(nameSubtitle);
    }
    nameView.setData(name);
    nameSubtitle.setText(subtitle);
    nameSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    ActionBar actionBar = activity instanceof AppCompatActivity
        ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    if (actionBar != null) {
      actionBar.setCustomView(nameTitle);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
    } else {
      activity.setTitle(nameView.getText());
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
