package com.facebook.orca.mqtt.config;

import com.facebook.inject.AbstractModule;
import com.facebook.orca.mqtt.OrcaMqttPushHandler;
import com.facebook.push.mqtt.MqttPushHandler;

/**
 * The push service: binds the set of {@link MqttPushHandler}s that the event feed
 * (com.rennevik.compat.NativeEvents) hands every event to.
 */
public class MqttServiceModule extends AbstractModule {
  @Override
  protected void configure() {
    declareMultiBinding(MqttPushHandler.class);
    bindMulti(MqttPushHandler.class).add(OrcaMqttPushHandler.class);
  }
}
