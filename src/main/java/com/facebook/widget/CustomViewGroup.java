package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A view group (children stacked as in a FrameLayout) that fills itself from a layout resource. */
public class CustomViewGroup extends FrameLayout {
  public CustomViewGroup(Context context) {
    super(context);
  }

  public CustomViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomViewGroup(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** Inflates the layout into this view. */
  protected void setContentView(int layoutResId) {
    CustomViews.setContentView(this, layoutResId);
  }

  /** The view with this id; it must exist. */
  protected <T extends View> T getView(int id) {
    return CustomViews.getView(this, id);
  }
}
