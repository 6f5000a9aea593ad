package com.facebook.contacts.graphql;

import com.facebook.graphql.enums.ChatContextType;

/** A chat context of a user (for example "nearby"), with its status text. */
public interface ChatContext {
  ChatContextType getContextType();

  ContextStatus getContextStatus();

  /** The status line shown under the user's name. */
  interface ContextStatus {
    String getText();
  }
}
