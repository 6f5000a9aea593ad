package com.facebook.widget.titlebar;

import android.view.View;

import com.facebook.R;

/** Helpers for layouts that may hold a {@link TitleBar}. */
public final class TitleBarUtil {
  private TitleBarUtil() {
  }

  /** True when the view's layout holds a title bar with the id {@code titlebar}. */
  public static boolean hasTitleBar(View view) {
    return view.findViewById(R.id.titlebar) instanceof TitleBar;
  }
}
