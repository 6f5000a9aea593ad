/*
 * Provider that hands the injector a PurgeableBitmapsExperiments. Each get call constructs a new
 * one directly, with no dependencies to resolve.
 */
package com.facebook.photos.mediapicker.experiment;

import com.facebook.inject.AbstractProvider;

public final class PurgeableBitmapsExperimentsProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createExperiments();
  }

  private static PurgeableBitmapsExperiments createExperiments() {
    PurgeableBitmapsExperiments instance = new PurgeableBitmapsExperiments();
    return instance;
  }
}
