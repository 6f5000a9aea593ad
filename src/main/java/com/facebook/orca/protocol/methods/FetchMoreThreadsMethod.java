/*
 * Asks for the page of threads older than a given time and parses the reply with the same routine
 * the first-page fetch uses, so both give the same kind of result. getRequest always sends both
 * limit and before, and getResponse checks the response before parsing and tags each thread with
 * the params' folder.
 */
package com.facebook.orca.protocol.methods;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.orca.server.FetchMoreThreadsParams;
import com.facebook.orca.server.FetchThreadListResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** GET me/threads before=time limit=n: the next page of older threads. */
public class FetchMoreThreadsMethod implements ApiMethod<FetchMoreThreadsParams, FetchThreadListResult> {
  private final ThreadJsonDeserializer deserializer;

  public FetchMoreThreadsMethod(ThreadJsonDeserializer deserializer) {
    this.deserializer = deserializer;
  }

  @Override
  public ApiRequest getRequest(FetchMoreThreadsParams params) {
    List<NameValuePair> query = new ArrayList<>();
    query.add(new BasicNameValuePair("limit", String.valueOf(params.getLimit())));
    // Unlike the message fetch, the before time is sent even when it is zero.
    query.add(new BasicNameValuePair("before", String.valueOf(params.getBeforeTime())));
    return ApiRequest.newBuilder().setName("fetchMoreThreads").setMethod("GET")
        .setRelativeUri("me/threads").setParameters(query).build();
  }

  @Override
  public FetchThreadListResult getResponse(FetchMoreThreadsParams params, ApiResponse response) {
    response.checkResponse();
    // The parser belongs to FetchThreadListMethod, so a change to the list reply format is made
    // there for both fetches.
    return FetchThreadListMethod.parseThreadList(deserializer, response.getResponseNode(), params.getFolder());
  }
}
