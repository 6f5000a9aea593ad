/*
 * Turns quick-experiment data into an MqttConfig by reading five numeric parameters, each with a
 * fallback default. parse is the entry point the experiment framework calls through the
 * QuickExperimentParser interface. A lazily created shared instance is built under the singleton
 * scope and base context.
 */
package com.facebook.orca.mqtt.config;

import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.framework.QuickExperimentParser;
import com.facebook.abtest.qe.reader.QuickExperimentParamReader;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Inject;
import javax.inject.Singleton;

public class MqttConfigProvider implements QuickExperimentParser<MqttConfig> {

  private static MqttConfigProvider instance = null;

  private final QuickExperimentParamReader experimentReader;

  @Override
  public final MqttConfig parse(QuickExperimentInfo quickExperimentInfo) {
    return buildConfig(quickExperimentInfo);
  }

  public static MqttConfigProvider getInstance(final InjectorApi injector) {
    // Locking on the class means only one instance is created even when several threads make their
    // first call at the same time. Later calls return that same instance.
    synchronized (MqttConfigProvider.class) {
      if (instance == null) {
        // The shared instance is built inside the singleton scope.
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope injectionContext = injector.getInstance(ContextScope.class);
          // The base context and the singleton scope are popped in finally blocks so both stacks
          // stay balanced even if creation throws.
          injectionContext.pushBaseContext();
          try {
            // Resolves dependencies from the application injector rather than from the injector
            // passed in.
            instance = create(injector.getApplicationInjector());
          } finally {
            injectionContext.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  private static MqttConfigProvider create(final InjectorApi injector) {
    return new MqttConfigProvider(QuickExperimentParamReader.getInstance(injector));
  }

  @Inject
  public MqttConfigProvider(QuickExperimentParamReader experimentReader) {
    this.experimentReader = experimentReader;
  }

  /**
   * Defaults apply when a parameter is absent: a publish ack timeout of 60000 ms, a publish
   * timeout of 10000 ms, 5 publish attempts, a connect timeout of 120000 ms and 5 connect
   * attempts.
   */
  private MqttConfig buildConfig(QuickExperimentInfo quickExperimentInfo) {
    long publishAckTimeoutMs = experimentReader.getLong(
        quickExperimentInfo,
        "orca_mqtt_pub_ack_timeout_ms",
        60 * 1000L);
    long publishTimeoutMs = experimentReader.getLong(
        quickExperimentInfo,
        "orca_mqtt_publish_timeout_ms",
        10 * 1000L);
    int maxPubAttemptCount = experimentReader.getInt(
        quickExperimentInfo,
        "orca_mqtt_attempt_count",
        5);
    long connectTimeoutMs = experimentReader.getLong(
        quickExperimentInfo,
        "orca_mqtt_connect_timeout_ms",
        120 * 1000L);
    int maxConnectAttemptCount = experimentReader.getInt(
        quickExperimentInfo,
        "orca_mqtt_connect_attempt_count",
        5);
    return new MqttConfig(publishAckTimeoutMs, publishTimeoutMs, maxPubAttemptCount,
        connectTimeoutMs, maxConnectAttemptCount);
  }
}
