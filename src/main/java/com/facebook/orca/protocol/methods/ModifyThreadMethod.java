/*
 * Sends a thread rename as a POST form and parses the reply into the updated ThreadSummary.
 * getRequest adds the name field only when a name is given, so a null name posts an empty form;
 * getResponse checks the response first and deserializes without a folder.
 */
package com.facebook.orca.protocol.methods;

import android.net.Uri;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.orca.server.ModifyThreadParams;
import com.facebook.orca.threads.ThreadSummary;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** POST threads/{id} name=: renames a thread (no name: left as is); the answer is the thread. */
public class ModifyThreadMethod implements ApiMethod<ModifyThreadParams, ThreadSummary> {
  private final ThreadJsonDeserializer deserializer;

  public ModifyThreadMethod(ThreadJsonDeserializer deserializer) {
    this.deserializer = deserializer;
  }

  @Override
  public ApiRequest getRequest(ModifyThreadParams params) {
    List<NameValuePair> form = new ArrayList<>();
    // An empty string is still sent as a name; only null leaves the field out.
    if (params.getThreadName() != null) {
      form.add(new BasicNameValuePair("name", params.getThreadName()));
    }
    return ApiRequest.newBuilder().setName("modifyThread").setMethod("POST")
        .setRelativeUri("threads/" + Uri.encode(params.getThreadId())).setParameters(form).build();
  }

  @Override
  public ThreadSummary getResponse(ModifyThreadParams params, ApiResponse response) {
    response.checkResponse();
    return deserializer.deserializeThread(response.getResponseNode(), null);
  }
}
