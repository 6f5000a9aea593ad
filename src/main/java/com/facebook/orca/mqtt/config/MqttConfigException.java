/*
 * Checked exception that wraps a message and its cause.
 */
package com.facebook.orca.mqtt.config;

public final class MqttConfigException extends Exception {
  public MqttConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
