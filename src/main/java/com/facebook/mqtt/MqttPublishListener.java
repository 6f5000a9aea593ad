package com.facebook.mqtt;

/**
 * Told how a publish ended (com.rennevik.compat.NativeEvents.publish calls it once the server
 * has accepted or refused the event).
 */
public interface MqttPublishListener {
  void onSuccess();

  void onFailure();
}
