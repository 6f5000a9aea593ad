package com.facebook.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The layout filling and view lookup shared by the Custom* view groups. */
final class CustomViews {
  private CustomViews() {}

  /** Inflates the layout into the given view group. */
  static void setContentView(ViewGroup parent, int layoutResId) {
    LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent);
  }

  /** The view with this id under the given view; it must exist. */
  @SuppressWarnings("unchecked")
  static <T extends View> T getView(View parent, int id) {
    View view = parent.findViewById(id);
    if (view == null) {
      throw new IllegalStateException(
          "No view with id " + parent.getResources().getResourceName(id));
    }
    return (T) view;
  }
}
