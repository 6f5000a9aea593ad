package com.facebook.orca.threadview;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

// Refreshes the message list when a preference changes while it is active.
final class ThreadViewPreferenceChangeListener implements OnPrefChangeListener {
  final ThreadViewFragment fragment;

  ThreadViewPreferenceChangeListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The key is ignored. Any preference change triggers a refresh, but none happens while the list
   * is inactive.
   */
  public final void onPrefChanged(PrefKey perm) {
    if (ThreadViewFragment.isMessageListActive(fragment)) {
      ThreadViewFragment.getMessageList(fragment).refresh();
    }
  }
}
