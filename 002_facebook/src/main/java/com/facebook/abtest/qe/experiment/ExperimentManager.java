package com.facebook.abtest.qe.experiment;

import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.data.ExperimentData;
import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.logging.QuickExperimentLogger;
import com.facebook.abtest.qe.manager.QuickExperimentManager;

import javax.inject.Inject;

/** Gives the config that a parser makes from its experiment's data, and logs exposures. */
public class ExperimentManager {
  private final QuickExperimentConfig config;
  private final QuickExperimentManager manager;
  private final QuickExperimentLogger logger;

  @Inject
  public ExperimentManager(
      QuickExperimentConfig config, QuickExperimentManager manager, QuickExperimentLogger logger) {
    this.config = config;
    this.manager = manager;
    this.logger = logger;
  }

  public <T> T getConfig(ExperimentConfigParser<T> parser) {
    return parser.parse(new ExperimentData(infoFor(parser)));
  }

  /** Reports that the user met the parser's experiment (only when the user is in it). */
  public void logExposure(ExperimentConfigParser<?> parser) {
    logger.log(infoFor(parser), parser.getClass().getSimpleName());
  }

  private QuickExperimentInfo infoFor(ExperimentConfigParser<?> parser) {
    String name = config.getNameForParser(parser.getClass());
    return name == null
        ? QuickExperimentInfo.notInExperiment(parser.getClass().getName())
        : manager.getExperiment(name);
  }
}
