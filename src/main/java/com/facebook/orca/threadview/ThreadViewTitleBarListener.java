/*
 * Dispatches title bar button clicks to the fragment by numeric button id. Ids not matched below
 * do nothing.
 */
package com.facebook.orca.threadview;

import android.content.Context;

import com.facebook.orca.activity.UpNavigationHost;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.widget.titlebar.TitleBarButtonListener;
import com.facebook.widget.titlebar.TitleBarButtonSpec;

final class ThreadViewTitleBarListener extends TitleBarButtonListener {
  final ThreadViewFragment fragment;

  ThreadViewTitleBarListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onButtonClicked(TitleBarButtonSpec item) {
    // Id 1 acts only in MESSAGES mode. One-to-one threads and canonical threads open the single
    // contact card, and other threads open the group card. With no summary loaded yet, a
    // non-one-to-one thread does nothing.
    if (item.getId() == 1) {
      if (ThreadViewFragment.getMode(fragment) == ThreadViewMode.MESSAGES) {
        if (ThreadViewFragment.getThreadViewSpec(fragment).isOneToOne()) {
          ThreadViewFragment.switchToMode(fragment, ThreadViewMode.CONTACTCARD);
        } else {
          ThreadSummary summary = ThreadViewFragment.getThreadSummary(fragment);
          if (summary != null) {
            if (summary.isCanonicalThread()) {
              ThreadViewFragment.switchToMode(fragment, ThreadViewMode.CONTACTCARD);
            } else {
              ThreadViewFragment.switchToMode(fragment, ThreadViewMode.GROUP_CONTACTCARD);
            }
          }
        }
      }
    } else if (item.getId() == 4) {
      Context context = fragment.getContext();
      // Up navigation happens only when the hosting context implements UpNavigationHost; otherwise
      // the click is ignored.
      if (context instanceof UpNavigationHost) {
        ((UpNavigationHost) context).getUpNavigator().navigateUp();
      }
    } else if (item.getId() == 5) {
      // Launches a call for this thread with the recipient's id and display name, passing the
      // literal thread_view_button as the last argument.
      ThreadViewFragment.getCallLauncher(fragment).launch(fragment.getContext(),
          ThreadViewFragment.getThreadId(fragment),
          ThreadViewFragment.getRecipient(fragment).getId(),
          ThreadViewFragment.getRecipient(fragment).getDisplayName(),
          "thread_view_button");
    } else if (item.getId() == 7) {
      // This id is handled entirely by the message list.
      ThreadViewFragment.getMessageList(fragment).handleTitleBarAction();
    } else if (item.getId() == 6) {
      fragment.openThreadSettings();
    }
  }
}
