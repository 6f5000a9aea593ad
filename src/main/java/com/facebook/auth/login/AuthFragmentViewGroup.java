package com.facebook.auth.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the login screens' views: shows one layout and reads overrides (e.g. a layout id) from
 * the hosting fragment's parameters.
 */
public abstract class AuthFragmentViewGroup extends FrameLayout {
  private final AuthFragmentControl control;

  protected AuthFragmentViewGroup(Context context, AuthFragmentControl control) {
    super(context);
    this.control = control;
  }

  /** The int under {@code key} in the fragment's parameters, else {@code defaultResource}. */
  protected int getResource(String key, int defaultResource) {
    Bundle parameters = control.getArguments();
    return parameters == null ? defaultResource : parameters.getInt(key, defaultResource);
  }

  /** Replaces this view's content with the given layout. */
  protected void setContentView(int layout) {
    removeAllViews();
    LayoutInflater.from(getContext()).inflate(layout, this, true);
  }

  /** The view with this id in the content, or null. */
  protected View getView(int id) {
    return findViewById(id);
  }
}
