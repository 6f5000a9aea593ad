package com.facebook.orca.threads;

import com.facebook.messages.model.threads.Message;
import com.google.common.a.je;

import java.util.Map;

/**
 * Indexes messages by id and, when present, by secondary id.
 */
final class MessageIndex {
  private Map<String, Message> messages = je.a();

  /**
   * Stores the message under both ids, so a lookup by either id returns the same instance.
   */
  final void addMessage(Message message) {
    messages.put(message.getId(), message);
    if (message.hasSecondaryId()) {
      messages.put(message.getSecondaryId(), message);
    }
  }

  final boolean hasMessage(Message message) {
    return (findMessage(message) != null);
  }

  /**
   * Tries the primary id first and falls back to the secondary id only on a miss.
   */
  final Message findMessage(Message message) {
    Message ret = messages.get(message.getId());
    if (ret == null && message.hasSecondaryId()) {
      ret = messages.get(message.getSecondaryId());
    }
    return ret;
  }

  final void removeMessage(Message message) {
    messages.remove(message.getId());
    if (message.hasSecondaryId()) {
      messages.remove(message.getSecondaryId());
    }
  }
}
