package com.facebook.abtest.qe.experiment;

import com.facebook.abtest.qe.data.ExperimentData;
import com.facebook.abtest.qe.framework.QuickExperimentController;
import com.facebook.abtest.qe.logging.QuickExperimentLogger;

import javax.inject.Inject;

/** Gives the config that a parser makes from its experiment's data, and logs exposures. */
public class ExperimentManager {
  private final QuickExperimentController controller;
  private final QuickExperimentLogger logger;

  @Inject
  public ExperimentManager(QuickExperimentController controller, QuickExperimentLogger logger) {
    this.controller = controller;
    this.logger = logger;
  }

  public <T> T getConfig(ExperimentConfigParser<T> parser) {
    return parser.parse(new ExperimentData(controller.getInfo(parser.getClass())));
  }

  /** Reports that the user met the parser's experiment (only when the user is in it). */
  public void logExposure(ExperimentConfigParser<?> parser) {
    logger.log(controller.getInfo(parser.getClass()), parser.getClass().getSimpleName());
  }
}
