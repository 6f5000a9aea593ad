/*
 * Holds chat contexts by user key in an expiring map that keeps at most 100 entries for 600
 * seconds, and every public method is synchronized on the cache. Each putAllChatContexts call
 * replaces the whole contents rather than merging. Readers look up a single key or collect the
 * keys whose context has a given type, and a logout empties the map.
 */
package com.facebook.contacts.cache;

import com.facebook.auth.logout.UserLoggedOutListener;
import com.facebook.common.cache.ExpiringMapBuilder;
import com.facebook.contacts.graphql.ChatContext;
import com.facebook.graphql.enums.ChatContextType;
import com.facebook.user.model.UserKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;

/**
 * This is a thread safe cache of UserKeys to ChatContexts.
 */
@ThreadSafe
public class ChatContextCache implements UserLoggedOutListener {

  /**
   * Entries drop out after 600 seconds or when the map reaches its 100 entry limit, so reads can
   * see fewer entries than the last put supplied.
   */
  private final ConcurrentMap<UserKey, ChatContext> chatContexts =
      ExpiringMapBuilder.newBuilder()
          .expireAfter(600L, TimeUnit.SECONDS)
          .maximumSize(100)
          .build();

  @Inject
  public ChatContextCache() {
  }

  public final synchronized void putAllChatContexts(
      ImmutableMap<UserKey, ? extends ChatContext> chatContexts) {
    // Clearing first makes the map hold only the latest set; keys absent from the new map do not
    // survive.
    this.chatContexts.clear();
    this.chatContexts.putAll(chatContexts);
  }

  public final synchronized ChatContext getChatContext(UserKey userKey) {
    return this.chatContexts.get(userKey);
  }

  public final synchronized ImmutableList<UserKey> getUserKeysByType(ChatContextType type) {
    // Returns null rather than an empty list when nothing is cached, so callers can tell an empty
    // cache apart from having no matches of the type.
    if (this.chatContexts.isEmpty()) {
      return null;
    }

    boolean hasNonNullValue = false;
    ImmutableList.Builder<UserKey> result = ImmutableList.builder();
    for (Map.Entry<UserKey, ChatContext> entry : this.chatContexts.entrySet()) {
      UserKey userKey = entry.getKey();
      ChatContext chatContext = entry.getValue();
      if (userKey != null && chatContext != null) {
        hasNonNullValue = true;
        if (chatContext.getContextType() == type) {
          result.add(userKey);
        }
      }
    }
    // Also null if every entry had a null key or value; with at least one usable entry, the list
    // may still be empty.
    return !hasNonNullValue ? null : result.build();
  }

  public final synchronized boolean hasChatContexts() {
    // The cache counts as filled only when both the emptiness check and the entry iterator agree
    // that an entry exists.
    return !this.chatContexts.isEmpty() && this.chatContexts.entrySet().iterator().hasNext();
  }

  private synchronized void clearChatContexts() {
    this.chatContexts.clear();
  }

  @Override
  public final synchronized void onUserLoggedOut() {
    clearChatContexts();
  }
}
