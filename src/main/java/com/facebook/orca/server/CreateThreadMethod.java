/*
 * Builds the create-thread POST form from CreateThreadParams and parses the reply into a
 * FetchThreadResult marked as coming from the server. Participants are comma-joined, text and
 * offline threading id are added only when not null, and shares are written as one JSON array
 * string. The reply is deserialized as a ThreadSummary without a folder and stamped with the
 * current time.
 */
package com.facebook.orca.server;

import com.facebook.fbservice.results.DataSource;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareMedia;
import com.facebook.orca.protocol.methods.ThreadJsonDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Joiner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * CREATE_THREAD on the server: POST me/threads participants=a,b text= shares=[share]
 * offline_threading_id= (a one-to-one thread that exists already is reused); the answer is the
 * thread, with the sent message as its last message.
 */
public class CreateThreadMethod implements ApiMethod<CreateThreadParams, FetchThreadResult> {
  private final ThreadJsonDeserializer deserializer;

  public CreateThreadMethod(ThreadJsonDeserializer deserializer) {
    this.deserializer = deserializer;
  }

  @Override
  public ApiRequest getRequest(CreateThreadParams params) {
    List<NameValuePair> form = new ArrayList<>();
    form.add(new BasicNameValuePair("participants", Joiner.on(',').join(params.getParticipantIds())));
    if (params.getText() != null) {
      form.add(new BasicNameValuePair("text", params.getText()));
    }
    // With no shares, the form has no shares field at all.
    if (!params.getShares().isEmpty()) {
      ArrayNode shares = JsonNodeFactory.instance.arrayNode();
      for (Share share : params.getShares()) {
        // Each share becomes an object with name, caption and href; a null value among these
        // becomes a JSON null.
        ObjectNode node = shares.addObject().put("name", share.getName()).put("caption", share.getCaption())
            .put("href", share.getHref());
        for (ShareMedia media : share.getMedia()) {
          // withArray creates the media array on first use and returns that same array later, so a
          // share without media gets no media key and two items give one array with two objects.
          node.withArray("media").addObject().put("type", media.getType()).put("href", media.getHref())
              .put("src", media.getSrc());
        }
      }
      // Example value:
      // [{"name":"n","caption":"c","href":"h","media":[{"type":"t","href":"h2","src":"s"}]}].
      form.add(new BasicNameValuePair("shares", shares.toString()));
    }
    if (params.getOfflineThreadingId() != null) {
      form.add(new BasicNameValuePair("offline_threading_id", params.getOfflineThreadingId()));
    }
    return ApiRequest.newBuilder().setName("createThread").setMethod("POST")
        .setRelativeUri("me/threads").setParameters(form).build();
  }

  @Override
  public FetchThreadResult getResponse(CreateThreadParams params, ApiResponse response) {
    response.checkResponse();
    // The last result argument is left null.
    return new FetchThreadResult(DataSource.FROM_SERVER, System.currentTimeMillis(),
        deserializer.deserializeThread(response.getResponseNode(), null), null);
  }
}
