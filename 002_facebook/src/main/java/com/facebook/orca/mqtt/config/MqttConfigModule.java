package com.facebook.orca.mqtt.config;

import com.facebook.inject.AbstractModule;

/** Binds the push service's settings ({@link MqttConfigSupplier}, read from the experiment). */
public class MqttConfigModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(MqttConfigSupplier.class).toProvider(new MqttConfigSupplierProvider());
  }
}
