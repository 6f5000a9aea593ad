/*
 * Sets the global contacts-upload kill switch by POSTing a single enabled form value to the same
 * me/contactsmessengersync path the fetch call reads. getRequest requires a KillSwitchParams
 * argument. getResponse consumes the string body and returns null, so a caller only learns whether
 * the call failed.
 */
package com.facebook.contacts.upload.killswitch;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SetKillSwitchMethod implements ApiMethod {
  private static SetKillSwitchMethod create() {
    return new SetKillSwitchMethod();
  }

  @Override
  public final ApiRequest getRequest(Object params) {
    // Any argument of another type fails here with a ClassCastException before a request is built.
    return buildSetRequest((KillSwitchParams) params);
  }

  @Override
  public final Object getResponse(Object params, ApiResponse response) {
    return consumeResponse(response);
  }

  public static SetKillSwitchMethod getInstance() {
    return create();
  }

  @Inject
  public SetKillSwitchMethod() {}

  private static ApiRequest buildSetRequest(KillSwitchParams params) {
    List<NameValuePair> postParams = Lists.newArrayList();
    // The flag is sent as its String.valueOf text.
    postParams.add(new BasicNameValuePair("enabled", String.valueOf(params.enabled)));

    return new ApiRequest(
      "setGlobalKillSwitchForContactsUpload",
      "POST",
      "me/contactsmessengersync",
      postParams,
      ApiResponseType.STRING);
  }

  private static Void consumeResponse(ApiResponse response) {
    response.consumeBody();
    return null;
  }
}
