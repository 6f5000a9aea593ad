package com.facebook.abtest.qe.data;

/** An experiment's info as handed to an {@code experiment.ExperimentConfigParser}. */
public class ExperimentData extends QuickExperimentInfo {
  public ExperimentData(QuickExperimentInfo info) {
    super(info);
  }
}
