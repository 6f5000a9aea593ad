/*
 * Supplies the MQTT config by asking the experiment controller to parse it through
 * MqttConfigProvider on first use. Afterwards it returns the cached result.
 */
package com.facebook.orca.mqtt.config;

import com.facebook.abtest.qe.framework.QuickExperimentController;
import com.google.common.base.Supplier;

import javax.inject.Inject;

public class MqttConfigSupplier implements Supplier<MqttConfig> {
  private final QuickExperimentController qeFactory;
  private final MqttConfigProvider qeProvider;

  private MqttConfig cachedConfig;

  @Inject
  public MqttConfigSupplier(QuickExperimentController qeFactory, MqttConfigProvider qeProvider) {
    this.qeFactory = qeFactory;
    this.qeProvider = qeProvider;
  }

  @Override
  public MqttConfig get() {
    return getConfig();
  }

  public final MqttConfig getConfig() {
    // A null result from the controller is not cached, so the next call asks again.
    if (cachedConfig == null) {
      cachedConfig = qeFactory.getConfig(qeProvider);
    }
    return cachedConfig;
  }
}
