package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that fills itself from a layout resource, looks up its views by id, and tells
 * an {@link OnSupportLayoutChangeListener} after each layout.
 */
public class CustomRelativeLayout extends RelativeLayout {
  private OnSupportLayoutChangeListener layoutChangeListener;

  public CustomRelativeLayout(Context context) {
    super(context);
  }

  public CustomRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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

  /** The listener is told after every layout pass of this view (null removes it). */
  public void setOnSupportLayoutChangeListener(OnSupportLayoutChangeListener listener) {
    this.layoutChangeListener = listener;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (layoutChangeListener != null) {
      layoutChangeListener.onLayoutChanged();
    }
  }
}
