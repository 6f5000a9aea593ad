/*
 * Declares the experiments this package takes part in, so that an experiment registry can find
 * them. There is one spec, named android_purgeable_bitmaps_in_mediapicker, tied to
 * PurgeableBitmapsConfig as its parser. The set is built once in the constructor and returned as
 * is by getExperimentSpecs.
 */
package com.facebook.photos.mediapicker.experiment;

import com.facebook.abtest.qe.registry.ExperimentSpec;
import com.facebook.abtest.qe.registry.ExperimentSpecHolder;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PurgeableBitmapsExperiments implements ExperimentSpecHolder {
  private final ImmutableSet<ExperimentSpec> experiments;

  @Inject
  PurgeableBitmapsExperiments() {
    // An ImmutableSet keeps callers of getExperimentSpecs from altering the registered specs.
    experiments = ImmutableSet.of(
        ExperimentSpec.newBuilder().setName("android_purgeable_bitmaps_in_mediapicker")
            .setConfigParserClass(PurgeableBitmapsConfig.class).build());
  }

  @Override
  public final Set<ExperimentSpec> getExperimentSpecs() {
    return experiments;
  }
}
