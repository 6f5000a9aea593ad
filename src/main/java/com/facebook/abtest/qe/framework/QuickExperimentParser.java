package com.facebook.abtest.qe.framework;

import com.facebook.abtest.qe.data.QuickExperimentInfo;

/** Turns an experiment's info into the config object its feature reads. */
public interface QuickExperimentParser<T> {
  T parse(QuickExperimentInfo info);
}
