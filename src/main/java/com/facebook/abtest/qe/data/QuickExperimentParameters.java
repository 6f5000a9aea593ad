package com.facebook.abtest.qe.data;

/** An experiment's info as handed to a {@code parser.QuickExperimentParser}. */
public class QuickExperimentParameters extends QuickExperimentInfo {
  public QuickExperimentParameters(QuickExperimentInfo info) {
    super(info);
  }
}
