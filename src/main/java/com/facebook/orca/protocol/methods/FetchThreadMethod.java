/*
 * Fetches one thread by the id in the params' thread criteria and deserializes the reply as a
 * ThreadSummary. The id is URI-encoded, so characters such as a slash stay inside one path
 * segment.
 */
package com.facebook.orca.protocol.methods;

import android.net.Uri;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.orca.server.FetchThreadParams;
import com.facebook.orca.threads.ThreadSummary;

/** GET threads/{id}: one thread as the viewer sees it. */
public class FetchThreadMethod implements ApiMethod<FetchThreadParams, ThreadSummary> {
  private final ThreadJsonDeserializer deserializer;

  public FetchThreadMethod(ThreadJsonDeserializer deserializer) {
    this.deserializer = deserializer;
  }

  @Override
  public ApiRequest getRequest(FetchThreadParams params) {
    return ApiRequest.newBuilder().setName("fetchThread").setMethod("GET")
        .setRelativeUri("threads/" + Uri.encode(params.getThreadCriteria().getThreadId())).build();
  }

  @Override
  public ThreadSummary getResponse(FetchThreadParams params, ApiResponse response) {
    response.checkResponse();
    // A single-thread fetch knows no folder, so the summary's folder is left null.
    return deserializer.deserializeThread(response.getResponseNode(), null);
  }
}
