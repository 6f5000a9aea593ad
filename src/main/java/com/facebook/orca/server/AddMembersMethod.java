/*
 * Adds users to a thread with a POST to its participants path and parses the reply into the
 * updated ThreadSummary. The user ids travel in one comma-joined form field; getResponse checks
 * the response first and deserializes without a folder.
 */
package com.facebook.orca.server;

import android.net.Uri;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.orca.protocol.methods.ThreadJsonDeserializer;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.base.Joiner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** ADD_MEMBERS on the server: POST threads/{id}/participants ids=a,b; the answer is the thread. */
public class AddMembersMethod implements ApiMethod<AddMembersParams, ThreadSummary> {
  private final ThreadJsonDeserializer deserializer;

  public AddMembersMethod(ThreadJsonDeserializer deserializer) {
    this.deserializer = deserializer;
  }

  @Override
  public ApiRequest getRequest(AddMembersParams params) {
    List<NameValuePair> form = new ArrayList<>();
    // Example: ids ["12", "34"] give ids=12,34, and an empty list sends an empty value. The
    // ImmutableList holds no nulls, so the join does not meet one.
    form.add(new BasicNameValuePair("ids", Joiner.on(',').join(params.getUserIds())));
    return ApiRequest.newBuilder().setName("addMembers").setMethod("POST")
        .setRelativeUri("threads/" + Uri.encode(params.getThreadId()) + "/participants")
        .setParameters(form).build();
  }

  @Override
  public ThreadSummary getResponse(AddMembersParams params, ApiResponse response) {
    response.checkResponse();
    return deserializer.deserializeThread(response.getResponseNode(), null);
  }
}
