package com.facebook.orca.mqtt.config;

/**
 * The push service's timeouts and attempt counts (MqttConfigProvider reads them from the
 * experiment, with defaults).
 */
public class MqttConfig {
  private final long publishAckTimeoutMs;
  private final long publishTimeoutMs;
  private final int maxPublishAttemptCount;
  private final long connectTimeoutMs;
  private final int maxConnectAttemptCount;

  public MqttConfig(long publishAckTimeoutMs, long publishTimeoutMs, int maxPublishAttemptCount,
      long connectTimeoutMs, int maxConnectAttemptCount) {
    this.publishAckTimeoutMs = publishAckTimeoutMs;
    this.publishTimeoutMs = publishTimeoutMs;
    this.maxPublishAttemptCount = maxPublishAttemptCount;
    this.connectTimeoutMs = connectTimeoutMs;
    this.maxConnectAttemptCount = maxConnectAttemptCount;
  }
}
