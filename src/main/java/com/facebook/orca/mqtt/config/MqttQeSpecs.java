/*
 * Supplies the one experiment spec as an immutable set built when the holder is constructed;
 * MqttConfigModule adds this holder to the multi-bound spec holders.
 */
package com.facebook.orca.mqtt.config;

import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

/** Declares the push service's experiment, "android_mqtt_config", parsed by MqttConfigProvider. */
public class MqttQeSpecs implements QuickExperimentSpecHolder {
  private final ImmutableSet<QuickExperimentSpec> specs =
      ImmutableSet.of(QuickExperimentSpec.newBuilder()
          .setName("android_mqtt_config")
          .setParserClass(MqttConfigProvider.class)
          .build());

  @Inject
  public MqttQeSpecs() {}

  @Override
  public final Set<QuickExperimentSpec> getSpecs() {
    // Hands back the same immutable set on every call, so callers cannot change it.
    return specs;
  }
}
