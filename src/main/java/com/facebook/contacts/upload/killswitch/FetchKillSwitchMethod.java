/*
 * Fetches the global contacts-upload kill switch. getRequest builds a GET to
 * me/contactsmessengersync that carries no parameters and expects JSON. getResponse reads the
 * enabled field of the returned JSON into a KillSwitchResult. Both methods ignore their argument,
 * and getInstance returns a new instance on every call instead of caching one.
 */
package com.facebook.contacts.upload.killswitch;

import com.facebook.common.util.JsonNodeUtil;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import org.apache.http.NameValuePair;

public final class FetchKillSwitchMethod implements ApiMethod {
  private static FetchKillSwitchMethod create() {
    return new FetchKillSwitchMethod();
  }

  @Override
  public final ApiRequest getRequest(Object arg) {
    return buildGetRequest();
  }

  @Override
  public final Object getResponse(Object arg, ApiResponse response) {
    return parseResponse(response);
  }

  public static FetchKillSwitchMethod getInstance() {
    return create();
  }

  @Inject
  public FetchKillSwitchMethod() {}

  private static ApiRequest buildGetRequest() {
    List<NameValuePair> params = Lists.newArrayList();

    return new ApiRequest(
      "getGlobalKillSwitchForContactsUpload",
      "GET",
      "me/contactsmessengersync",
      params,
      ApiResponseType.JSON);
  }

  private static KillSwitchResult parseResponse(ApiResponse response) {
    // Jackson's path returns a missing node rather than null when the field is absent, so this
    // line does not throw on a response without enabled; the boolean conversion decides the result
    // in that case.
    JsonNode jsonEnabled = response.getResponseNode().path("enabled");
    return new KillSwitchResult(JsonNodeUtil.toBoolean(jsonEnabled));
  }
}
