/*
 * Creates a new MqttConfigSupplier on each get call; every supplier shares the singleton
 * MqttConfigProvider but keeps its own cached config.
 */
package com.facebook.orca.mqtt.config;

import com.facebook.abtest.qe.framework.QuickExperimentController;
import com.facebook.inject.AbstractProvider;

public final class MqttConfigSupplierProvider extends AbstractProvider<MqttConfigSupplier> {
  @Override
  public final MqttConfigSupplier get() {
    return new MqttConfigSupplier(
        getInstance(QuickExperimentController.class),
        MqttConfigProvider.getInstance(this));
  }
}
