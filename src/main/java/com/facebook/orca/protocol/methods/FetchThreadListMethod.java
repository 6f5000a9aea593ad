/*
 * Fetches the first page of the viewer's threads and turns the reply into a FetchThreadListResult
 * marked as coming from the server. The static parseThreadList does the parsing and is also called
 * by FetchMoreThreadsMethod, so both fetches read one reply shape: a threads array, an
 * unread_threads count and a has_more flag. Each thread is deserialized with the folder taken from
 * the params.
 */
package com.facebook.orca.protocol.methods;

import com.facebook.fbservice.results.DataSource;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.orca.server.FetchThreadListParams;
import com.facebook.orca.server.FetchThreadListResult;
import com.facebook.orca.threads.FolderCounts;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadsCollection;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** GET me/threads limit=n: the viewer's newest threads and the number of unread threads. */
public class FetchThreadListMethod implements ApiMethod<FetchThreadListParams, FetchThreadListResult> {
  private final ThreadJsonDeserializer deserializer;

  public FetchThreadListMethod(ThreadJsonDeserializer deserializer) {
    this.deserializer = deserializer;
  }

  @Override
  public ApiRequest getRequest(FetchThreadListParams params) {
    List<NameValuePair> query = new ArrayList<>();
    query.add(new BasicNameValuePair("limit", String.valueOf(params.getLimit())));
    return ApiRequest.newBuilder().setName("fetchThreadList").setMethod("GET")
        .setRelativeUri("me/threads").setParameters(query).build();
  }

  @Override
  public FetchThreadListResult getResponse(FetchThreadListParams params, ApiResponse response) {
    response.checkResponse();
    return parseThreadList(deserializer, response.getResponseNode(), params.getFolder());
  }

  static FetchThreadListResult parseThreadList(ThreadJsonDeserializer deserializer, JsonNode node,
      com.facebook.orca.threads.FolderName folder) {
    // The time is taken once the reply has arrived and is stored in the result as its fetch time.
    long now = System.currentTimeMillis();
    ImmutableList.Builder<ThreadSummary> threads = ImmutableList.builder();
    for (JsonNode thread : node.path("threads")) {
      threads.add(deserializer.deserializeThread(thread, folder));
    }
    // A missing count reads as 0, and the same number fills both FolderCounts values.
    int unread = node.path("unread_threads").asInt(0);
    // The collection flag is the negation of has_more, so a reply without has_more gives true.
    return new FetchThreadListResult(DataSource.FROM_SERVER, now,
        new ThreadsCollection(threads.build(), !node.path("has_more").asBoolean(false)),
        new FolderCounts(unread, unread));
  }
}
