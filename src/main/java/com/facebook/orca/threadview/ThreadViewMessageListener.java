package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.emoji.ScreenMetrics;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

/** What the message list asks of its screen: older messages, screen size, a message tapped. */
public interface ThreadViewMessageListener {
  void onLoadMoreRequested(boolean scrollUp);

  @Nullable
  ScreenMetrics getScreenMetrics();

  void onMessageSelected(Message message, ImmutableList<RowReceiptParticipant> messageReceipts,
      ImmutableList<ParticipantInfo> deliveredReceipts);
}
