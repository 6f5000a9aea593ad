package com.facebook.widget.titlebar;

import android.app.Activity;
import android.view.View;

import com.facebook.R;

/** Sets up the {@link TitleBar} in an activity's layout. */
public final class FbTitleBarUtil {
  private FbTitleBarUtil() {
  }

  /** Gives the activity's title bar (id {@code titlebar}) the activity's title; callers may set another. */
  public static void setUpTitleBar(Activity activity) {
    View view = activity.findViewById(R.id.titlebar);
    if (view instanceof TitleBar) {
      ((TitleBar) view).setTitle(activity.getTitle());
    }
  }
}
