package com.facebook.abtest.qe.config;

import com.facebook.abtest.qe.data.QuickExperimentInfo;

/** Turns an experiment's info into the config object its feature reads. */
public interface QuickExperimentConfigFactory {
  Object getExperimentConfig(QuickExperimentInfo info);
}
