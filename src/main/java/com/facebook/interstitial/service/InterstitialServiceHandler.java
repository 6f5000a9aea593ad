package com.facebook.interstitial.service;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.TerminalServiceHandler;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.interstitial.manager.InterstitialController;
import com.fasterxml.jackson.databind.JsonNode;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Set;

import javax.inject.Provider;

/**
 * The handler of the interstitial queue. A fetch asks the server for the user's interstitial data
 * (GET me/interstitials) and hands it to every interstitial controller, which keeps its part; any
 * other operation goes on to the terminal handler.
 */
public class InterstitialServiceHandler implements ServiceHandler {
  private final ApiMethodRunner apiMethodRunner;
  private final Provider<Set<InterstitialController>> controllers;

  public InterstitialServiceHandler(ApiMethodRunner apiMethodRunner,
      Provider<Set<InterstitialController>> controllers) {
    this.apiMethodRunner = apiMethodRunner;
    this.controllers = controllers;
  }

  @Override
  public OperationResult handleOperation(OperationParams params) throws Exception {
    if (!InterstitialOperationTypes.FETCH_OPERATION.equals(params.getType())) {
      return new TerminalServiceHandler().handleOperation(params);
    }
    JsonNode data = apiMethodRunner.run(new FetchInterstitialsMethod(), null);
    for (InterstitialController controller : controllers.get()) {
      controller.setInterstitialData(data);
    }
    return OperationResult.forSuccess(null);
  }

  /** GET me/interstitials: the interstitial data of the viewer. */
  static class FetchInterstitialsMethod implements ApiMethod<Void, JsonNode> {
    @Override
    public ApiRequest getRequest(Void params) {
      return new ApiRequest("fetchInterstitials", "GET", "me/interstitials",
          new ArrayList<NameValuePair>(), ApiResponseType.JSON);
    }

    @Override
    public JsonNode getResponse(Void params, ApiResponse response) {
      response.checkResponse();
      return response.getResponseNode();
    }
  }
}
