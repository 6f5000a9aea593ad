/*
 * Static check of whether a chat context's type is NEARBY; the class cannot be instantiated.
 */
package com.facebook.contacts.graphql;

import com.facebook.graphql.enums.ChatContextType;

/** Questions about a chat context. */
public final class ChatContextHelper {
  private ChatContextHelper() {}

  public static boolean isNearby(ChatContext chatContext) {
    return chatContext.getContextType() == ChatContextType.NEARBY;
  }
}
