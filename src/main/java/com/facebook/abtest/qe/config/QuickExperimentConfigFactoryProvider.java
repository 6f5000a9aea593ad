/*
 * Hands out one QuickExperimentConfig per application injector. getInstance wraps the caller's
 * application injector, and getConfig creates the config on its first call for that injector and
 * returns the same one afterwards.
 */
package com.facebook.abtest.qe.config;

import com.facebook.abtest.qe.spec.ExperimentSpecificationHolder;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.inject.FbInjector;
import com.facebook.inject.InjectorApi;

import java.util.Map;
import java.util.WeakHashMap;

/** Gives the one {@link QuickExperimentConfig} of each application injector. */
public class QuickExperimentConfigFactoryProvider {
  /**
   * Weak keys let an injector and its config be dropped once nothing else holds the injector.
   * WeakHashMap is unsynchronized, so all access locks the map.
   */
  private static final Map<FbInjector, QuickExperimentConfig> CONFIGS =
      new WeakHashMap<FbInjector, QuickExperimentConfig>();

  private final FbInjector injector;

  private QuickExperimentConfigFactoryProvider(FbInjector injector) {
    this.injector = injector;
  }

  public static Object getInstance(InjectorApi injector) {
    return new QuickExperimentConfigFactoryProvider(injector.getApplicationInjector());
  }

  public QuickExperimentConfig getConfig() {
    synchronized (CONFIGS) {
      QuickExperimentConfig config = CONFIGS.get(injector);
      if (config == null) {
        // Set providers, not sets, are passed, so the spec holders are collected only when the
        // config first loads.
        config = new QuickExperimentConfig(
            injector.getSetProvider(QuickExperimentSpecHolder.class),
            injector.getSetProvider(ExperimentSpecificationHolder.class));
        CONFIGS.put(injector, config);
      }
      return config;
    }
  }
}
