package com.facebook.orca.chatheads.view;

/** Told when the last chat head has been dismissed. */
public interface AllDismissedListener {
  void onAllDismissed();
}
