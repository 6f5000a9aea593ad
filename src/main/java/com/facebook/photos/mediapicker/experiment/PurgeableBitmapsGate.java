/*
 * Answers whether the android_purgeable_bitmaps_in_mediapicker experiment is on by asking the
 * ExperimentManager for the settings that PurgeableBitmapsConfig parses. The gate is built either
 * by injection or by create, which pulls the manager from an injector and makes a fresh config.
 * Each isEnabled call logs an exposure before it reads the flag.
 */
package com.facebook.photos.mediapicker.experiment;

import com.facebook.abtest.qe.experiment.ExperimentManager;
import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/**
 * Use this class to gate code based on the state of the android_purgeable_bitmaps_in_mediapicker
 * experiment.
 * 
 * For example:
 * if (PurgeableBitmapsGate.create(injector).isEnabled()) {
 * ...
 * }
 */
public final class PurgeableBitmapsGate {

  public static PurgeableBitmapsGate create(InjectorApi injector) {
    return buildFromInjector(injector);
  }

  private static PurgeableBitmapsGate buildFromInjector(InjectorApi injector) {
    return new PurgeableBitmapsGate(injector.getInstance(ExperimentManager.class),
        PurgeableBitmapsConfig.create());
  }

  private final ExperimentManager qeStore;
  private final PurgeableBitmapsConfig config;

  @Inject
  public PurgeableBitmapsGate(ExperimentManager qeStore,
      PurgeableBitmapsConfig config) {
    this.qeStore = qeStore;
    this.config = config;
  }

  public boolean isEnabled() {
    // Exposure is logged on every call, even when the result is false.
    qeStore.logExposure(config);
    return qeStore.getConfig(config).enabled;
  }
}
