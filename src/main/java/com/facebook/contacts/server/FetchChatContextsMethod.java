/*
 * Requests the viewer's chat contexts and turns the chat_contexts array into an immutable map.
 * Each key is a FACEBOOK user key, and each value is a ChatContext holding the parsed type and
 * status text. ContactsServiceHandler puts the returned map into ChatContextCache.
 */
package com.facebook.contacts.server;

import com.facebook.contacts.graphql.ChatContext;
import com.facebook.graphql.enums.ChatContextType;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableMap;

/**
 * GET me/chat_contexts: the chat contexts of the viewer's contacts, by user key
 * ({id, context_type, context_status: {text}}).
 */
public final class FetchChatContextsMethod
    implements ApiMethod<FetchChatContextParams, ImmutableMap<UserKey, ChatContext>> {
  @Override
  public ApiRequest getRequest(FetchChatContextParams params) {
    // No query parameters are sent.
    return new ApiRequest("fetchChatContexts", "GET", "me/chat_contexts", null, ApiResponseType.JSON);
  }

  @Override
  public ImmutableMap<UserKey, ChatContext> getResponse(
      FetchChatContextParams params, ApiResponse response) {
    response.checkResponse();
    ImmutableMap.Builder<UserKey, ChatContext> contexts = ImmutableMap.builder();
    // path returns a missing node when the array is absent, and iterating it yields nothing, so
    // such a reply gives an empty map.
    for (JsonNode node : response.getResponseNode().path("chat_contexts")) {
      // A missing or unknown context_type makes valueOf throw, which fails the whole response, not
      // just this entry.
      final ChatContextType type = ChatContextType.valueOf(node.path("context_type").asText());
      // Read once here and captured by the lambda below, so getContextStatus returns a status with
      // this fixed text on every call.
      final String text = node.path("context_status").path("text").asText();
      // ImmutableMap.Builder.build throws on duplicate keys, so two entries with the same id fail
      // the response.
      contexts.put(new UserKey(UserKeyType.FACEBOOK, node.path("id").asText()),
          new ChatContext() {
            @Override
            public ChatContextType getContextType() {
              return type;
            }

            @Override
            public ContextStatus getContextStatus() {
              return () -> text;
            }
          });
    }
    return contexts.build();
  }
}
