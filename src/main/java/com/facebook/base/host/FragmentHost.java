package com.facebook.base.host;

import android.support.v4.app.FragmentActivity;

/** Something that shows in an activity: gives that activity and redraws its options menu. */
public interface FragmentHost {
  FragmentActivity getHost();

  void refresh();
}
