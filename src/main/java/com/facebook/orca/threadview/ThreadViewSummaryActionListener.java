/*
 * Confirmation callback that captures a thread summary and a user at construction. Once
 * confirmation is given, it passes both to the fragment's onParticipantConfirmed.
 */
package com.facebook.orca.threadview;

import com.facebook.orca.listeners.ConfirmationListener;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.User;

final class ThreadViewSummaryActionListener implements ConfirmationListener {
  final User user;
  final ThreadSummary summary;
  final ThreadViewFragment fragment;

  ThreadViewSummaryActionListener(ThreadViewFragment fragment,
      ThreadSummary summary, User user) {
    this.fragment = fragment;
    this.summary = summary;
    this.user = user;
  }

  public final void onConfirmed() {
    ThreadViewFragment.onParticipantConfirmed(fragment, summary, user);
  }
}
