package com.facebook.reflex.view.host;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.reflex.Widget;
import com.facebook.reflex.view.support.ListViewHost;

/** Holds one view (its first child) for a list or pager, with the widget that shows it. */
public class WidgetHostView extends FrameLayout implements ListViewHost {
  private final Widget widget = new Widget();

  public WidgetHostView(Context context) {
    super(context);
  }

  @Override
  public View asView() {
    return this;
  }

  @Override
  public boolean hasBackingWidget() {
    return true;
  }

  @Override
  public Widget getBackingWidget() {
    return widget;
  }

  /** True unless the hosted view is itself a host that is not scrolled to its bottom. */
  @Override
  public boolean isScrolledToBottom() {
    View child = getChildCount() > 0 ? getChildAt(0) : null;
    return !(child instanceof ListViewHost) || ((ListViewHost) child).isScrolledToBottom();
  }
}
