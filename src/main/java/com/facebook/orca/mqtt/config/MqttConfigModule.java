package com.facebook.orca.mqtt.config;

import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.inject.AbstractModule;

/**
 * Binds the push service's settings ({@link MqttConfigSupplier}, read from the experiment that
 * {@link MqttQeSpecs} declares).
 */
public class MqttConfigModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(MqttConfigSupplier.class).toProvider(new MqttConfigSupplierProvider());
    bindMulti(QuickExperimentSpecHolder.class).add(MqttQeSpecs.class);
  }
}
