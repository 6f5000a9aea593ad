package com.facebook.orca.mqtt.config;

import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractProvider;
import com.facebook.user.model.UserKey;

/** Provides the MqttSendServiceHandler over the API runner and the viewer's key. */
public class MqttSendServiceHandlerProvider extends AbstractProvider<MqttSendServiceHandler> {
  @Override
  public MqttSendServiceHandler get() {
    return new MqttSendServiceHandler(DefaultApiMethodRunner.getInstance(this),
        UserKey.getViewerKeyProvider(this));
  }
}
