package com.facebook.abtest.qe.experiment;

import com.facebook.abtest.qe.data.ExperimentData;

/** Turns an experiment's data into the config object its feature reads. */
public interface ExperimentConfigParser<T> {
  T parse(ExperimentData data);
}
