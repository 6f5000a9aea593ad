package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/** A LinearLayout that fills itself from a layout resource and finds its views by id. */
public class ListViewPlaceholder extends LinearLayout {
  public ListViewPlaceholder(Context context) {
    super(context);
  }

  public ListViewPlaceholder(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Inflates the layout into this view. */
  public void setContentView(int layoutResId) {
    LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
  }

  public View getView(int id) {
    return findViewById(id);
  }
}
