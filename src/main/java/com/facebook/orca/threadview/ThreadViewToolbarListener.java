package com.facebook.orca.threadview;

final class ThreadViewToolbarListener implements android.support.v7.widget.PopupMenu.OnDismissListener {
  final ThreadViewFragment fragment;

  ThreadViewToolbarListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onDismiss(android.support.v7.widget.PopupMenu popupMenu) {
    // The title bar is hidden before onToolbarDismissed runs, so the fragment sees it already
    // hidden.
    ThreadViewFragment.getTitleBarController(fragment).hide();
    ThreadViewFragment.onToolbarDismissed(fragment);
  }
}
