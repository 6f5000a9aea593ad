package com.facebook.http.protocol;

/** One server API call: builds the request from the params and turns the response into a result. */
public interface ApiMethod<PARAMS, RESULT> {
  ApiRequest getRequest(PARAMS params) throws Exception;

  RESULT getResponse(PARAMS params, ApiResponse response) throws Exception;
}
