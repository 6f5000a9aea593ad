/*
 * Builds a centred horizontal row of an indeterminate spinner and a text message for a list with
 * no items. The spinner starts hidden and showProgress toggles it, while setMessage takes the
 * message text from a string resource.
 */
package com.facebook.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** What a list shows while it has no items: an optional progress spinner and a message. */
public class EmptyListViewItem extends LinearLayout {
  private final ProgressBar progressBar;
  private final TextView messageView;

  public EmptyListViewItem(Context context) {
    this(context, null);
  }

  public EmptyListViewItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    // GONE rather than INVISIBLE, so a hidden spinner takes no room and the message stays centred
    // on its own.
    progressBar.setVisibility(GONE);
    addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    messageView = new TextView(context);
    messageView.setGravity(Gravity.CENTER);
    addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public void showProgress(boolean show) {
    progressBar.setVisibility(show ? VISIBLE : GONE);
  }

  public void setMessage(int resId) {
    messageView.setText(resId);
  }
}
