package com.facebook.orca.threadview;

final class ThreadViewToolbarListener implements android.support.v7.widget.b {
  final ThreadViewFragment fragment;

  ThreadViewToolbarListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void a() {
    // The title bar is hidden before the fragment is told of the dismissal.
    ThreadViewFragment.getTitleBarController(fragment).hide();
    ThreadViewFragment.onToolbarDismissed(fragment);
  }
}
