package com.facebook.push.mqtt;

/**
 * Receives the events of the push feed (com.rennevik.compat.NativeEvents hands each event of the
 * server's feed to every handler in the injector's set of this type).
 */
public interface MqttPushHandler {
  /** One event: its topic (e.g. "/new_message") and its payload, UTF-8 JSON text. */
  void onMessage(String topic, byte[] payload);
}
