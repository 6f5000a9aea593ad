package com.facebook.auth.protocol;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;

/** POST auth/logout: ends the session whose access token signs the request on the server. */
public class LogoutMethod implements ApiMethod<Void, Boolean> {

  @Override
  public ApiRequest getRequest(Void params) {
    return ApiRequest.newBuilder().setName("logout").setMethod("POST")
        .setRelativeUri("auth/logout").build();
  }

  @Override
  public Boolean getResponse(Void params, ApiResponse response) {
    response.checkResponse();
    return response.getResponseNode().path("success").asBoolean();
  }
}
