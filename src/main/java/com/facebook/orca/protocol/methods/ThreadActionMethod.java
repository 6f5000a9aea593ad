package com.facebook.orca.protocol.methods;

import android.net.Uri;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;

/**
 * A call on one thread that answers {success:true}: POST threads/{id}/read (mark read),
 * DELETE threads/{id} (hide the thread for the viewer) or DELETE threads/{id}/participants (the
 * viewer leaves). The params are the thread id.
 */
public class ThreadActionMethod implements ApiMethod<String, Boolean> {
  public static final ThreadActionMethod MARK_READ = new ThreadActionMethod("markThreadRead", "POST", "/read");
  public static final ThreadActionMethod DELETE = new ThreadActionMethod("deleteThread", "DELETE", "");
  public static final ThreadActionMethod LEAVE = new ThreadActionMethod("leaveThread", "DELETE", "/participants");

  private final String name;
  private final String method;
  private final String suffix;

  private ThreadActionMethod(String name, String method, String suffix) {
    this.name = name;
    this.method = method;
    this.suffix = suffix;
  }

  @Override
  public ApiRequest getRequest(String threadId) {
    return ApiRequest.newBuilder().setName(name).setMethod(method)
        .setRelativeUri("threads/" + Uri.encode(threadId) + suffix).build();
  }

  @Override
  public Boolean getResponse(String threadId, ApiResponse response) {
    response.checkResponse();
    return response.getResponseNode().path("success").asBoolean(false);
  }
}
