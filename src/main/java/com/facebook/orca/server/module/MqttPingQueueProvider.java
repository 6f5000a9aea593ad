package com.facebook.orca.server.module;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractProvider;

/**
 * Handler of the MQTT ping queue: checks that the server is reachable and the session valid by
 * asking it for the viewer (GET me); a failure fails the ping.
 */
final class MqttPingQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    final ApiMethodRunner runner = DefaultApiMethodRunner.getInstance(this);
    return new ServiceHandler() {
      @Override
      public OperationResult handleOperation(OperationParams params) {
        runner.run(PING, null);
        return OperationResult.success();
      }
    };
  }

  private static final ApiMethod<Void, Boolean> PING = new ApiMethod<Void, Boolean>() {
    @Override
    public ApiRequest getRequest(Void params) {
      return ApiRequest.newBuilder().setName("mqttPing").setMethod("GET").setRelativeUri("me").build();
    }

    @Override
    public Boolean getResponse(Void params, ApiResponse response) {
      response.checkResponse();
      return true;
    }
  };
}
