package com.facebook.abtest.qe.parser;

import com.facebook.abtest.qe.data.QuickExperimentParameters;

/** Turns an experiment's parameters into the config object its feature reads. */
public interface QuickExperimentParser<T> {
  T parse(QuickExperimentParameters parameters);
}
