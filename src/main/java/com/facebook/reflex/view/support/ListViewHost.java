package com.facebook.reflex.view.support;

import android.view.View;

import com.facebook.reflex.Widget;

/** A view placed by a list layout, with the widget that shows it. */
public interface ListViewHost {
  View asView();

  boolean hasBackingWidget();

  Widget getBackingWidget();

  boolean isScrolledToBottom();
}
