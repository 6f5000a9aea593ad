/*
 * Forwards message list requests to the thread view fragment. A paging request becomes a load on
 * the fragment's data loader. Selecting a message stores it and its receipts, then switches to
 * single-message mode.
 */
package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.emoji.ScreenMetrics;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

final class ThreadViewMessageListenerImpl implements ThreadViewMessageListener {
  final ThreadViewFragment fragment;

  ThreadViewMessageListenerImpl(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onLoadMoreRequested(boolean scrollUp) {
    // The scrollUp flag goes into ThreadViewLoadRequest.create unchanged.
    ThreadViewFragment.getDataLoader(fragment).load(ThreadViewLoadRequest.create(scrollUp));
  }

  /**
   * May return null, as the annotation allows.
   */
  public final @Nullable ScreenMetrics getScreenMetrics() {
    return ThreadViewFragment.getScreenMetrics(fragment);
  }

  public final void onMessageSelected(Message message, ImmutableList<RowReceiptParticipant> messageReceipts, ImmutableList<ParticipantInfo> deliveredReceipts) {
    // The message and both receipt lists are stored before the mode switch, so they are already
    // set when SINGLE_MESSAGE mode is shown.
    ThreadViewFragment.setSelectedMessage(fragment, message);
    ThreadViewFragment.setReadReceipts(fragment, messageReceipts);
    ThreadViewFragment.setDeliveredReceipts(fragment, deliveredReceipts);
    ThreadViewFragment.switchToMode(fragment, ThreadViewMode.SINGLE_MESSAGE);
  }
}
