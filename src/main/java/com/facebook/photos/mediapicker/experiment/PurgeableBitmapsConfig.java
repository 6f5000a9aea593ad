/*
 * Turns experiment data into PurgeableBitmapsSettings for the
 * android_purgeable_bitmaps_in_mediapicker experiment. PurgeableBitmapsExperiments registers this
 * class as that experiment's parser, and PurgeableBitmapsGate passes it to the experiment manager.
 * parse reads only the boolean "enabled", passing false to getBoolean as its default.
 */
package com.facebook.photos.mediapicker.experiment;

import com.facebook.abtest.qe.data.ExperimentData;
import com.facebook.abtest.qe.experiment.ExperimentConfigParser;

import javax.inject.Inject;

public class PurgeableBitmapsConfig
    implements ExperimentConfigParser<PurgeableBitmapsSettings> {
  @Inject
  public PurgeableBitmapsConfig() {}

  /**
   * Static factory for code without injection, such as PurgeableBitmapsGate.create. Each call
   * returns a new instance.
   */
  public static PurgeableBitmapsConfig create() {
    return newInstance();
  }

  private static PurgeableBitmapsConfig newInstance() {
    return new PurgeableBitmapsConfig();
  }

  @Override
  public final PurgeableBitmapsSettings parse(ExperimentData qe) {
    return parseEnabledFlag(qe);
  }

  private static PurgeableBitmapsSettings parseEnabledFlag(ExperimentData qe) {
    return new PurgeableBitmapsSettings(qe.getBoolean("enabled", false), (byte) 0);
  }

}
