/*
 * Maps each message by its message id and, when it has one, by its offline threading id, so a
 * lookup by either id finds it.
 */
package com.facebook.orca.threads;

import com.facebook.messages.model.threads.Message;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Indexes messages by id and, when present, by secondary id.
 */
final class MessageIndex {
  private Map<String, Message> messages = Maps.newHashMap();

  final void addMessage(Message message) {
    messages.put(message.getMessageId(), message);
    if (message.hasOfflineThreadingId()) {
      messages.put(message.getOfflineThreadingId(), message);
    }
  }

  final boolean hasMessage(Message message) {
    return (findMessage(message) != null);
  }

  final Message findMessage(Message message) {
    Message ret = messages.get(message.getMessageId());
    // The offline threading id is tried only when the message id finds nothing.
    if (ret == null && message.hasOfflineThreadingId()) {
      ret = messages.get(message.getOfflineThreadingId());
    }
    return ret;
  }

  final void removeMessage(Message message) {
    messages.remove(message.getMessageId());
    // Both keys must go, or the message stays reachable through its other id.
    if (message.hasOfflineThreadingId()) {
      messages.remove(message.getOfflineThreadingId());
    }
  }
}
