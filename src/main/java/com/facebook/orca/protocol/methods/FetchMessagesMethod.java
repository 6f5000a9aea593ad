/*
 * Builds the request for one page of a thread's messages and parses the reply into a
 * MessagesCollection. getRequest puts the limit, and the before time when a positive cutoff is
 * set, into the query. getResponse maps participant ids to names from the passed thread,
 * deserializes each message with ThreadJsonDeserializer and reverses the server's order. Both
 * calls should get the same ThreadSummary, since the request path and the names both come from it.
 */
package com.facebook.orca.protocol.methods;

import android.net.Uri;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadSummary;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET threads/{id}/messages limit=n [before=ms]: the newest messages of a thread (or those sent
 * before a time), returned newest first (the server lists them oldest first). The thread gives the
 * senders' names.
 */
public class FetchMessagesMethod implements ApiMethod<ThreadSummary, MessagesCollection> {
  private final ThreadJsonDeserializer deserializer;
  private final int limit;
  /**
   * Zero or less means no cutoff, so the newest messages are asked for.
   */
  private final long beforeTimeMs;

  public FetchMessagesMethod(ThreadJsonDeserializer deserializer, int limit, long beforeTimeMs) {
    this.deserializer = deserializer;
    this.limit = limit;
    this.beforeTimeMs = beforeTimeMs;
  }

  @Override
  public ApiRequest getRequest(ThreadSummary thread) {
    List<NameValuePair> query = new ArrayList<>();
    query.add(new BasicNameValuePair("limit", String.valueOf(limit)));
    if (beforeTimeMs > 0) {
      query.add(new BasicNameValuePair("before", String.valueOf(beforeTimeMs)));
    }
    return ApiRequest.newBuilder().setName("fetchMessages").setMethod("GET")
        .setRelativeUri("threads/" + Uri.encode(thread.getThreadId()) + "/messages").setParameters(query).build();
  }

  @Override
  public MessagesCollection getResponse(ThreadSummary thread, ApiResponse response) {
    response.checkResponse();
    // Filled from the thread's participants so each message's sender gets a name; a sender who is
    // not among them gets null from the lookup.
    Map<String, String> names = new HashMap<>();
    for (ParticipantInfo info : thread.getParticipantInfos()) {
      names.put(info.getUserKey().getId(), info.getName());
    }
    JsonNode node = response.getResponseNode();
    List<Message> messages = new ArrayList<>();
    for (JsonNode message : node.path("messages")) {
      // Inserting at index 0 reverses the order: messages arriving A, B, C end up as C, B, A. Each
      // insert shifts the whole list.
      messages.add(0, deserializer.deserializeMessage(message, names));
    }
    // The last flag is the negation of has_more, and a missing has_more reads as false, so the
    // flag is then true.
    return new MessagesCollection(thread.getThreadId(), ImmutableList.copyOf(messages),
        !node.path("has_more").asBoolean(false));
  }
}
