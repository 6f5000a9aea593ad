package com.facebook.abtest.qe.framework;

import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.manager.QuickExperimentManager;

import javax.inject.Inject;

/** Gives the config that a parser makes from the current data of the experiment it reads. */
public class QuickExperimentController {
  private final QuickExperimentConfig config;
  private final QuickExperimentManager manager;

  @Inject
  public QuickExperimentController(QuickExperimentConfig config, QuickExperimentManager manager) {
    this.config = config;
    this.manager = manager;
  }

  public <T> T getConfig(QuickExperimentParser<T> parser) {
    return parser.parse(getInfo(parser.getClass()));
  }

  /**
   * The info of the experiment the parser reads; a parser that no spec declares gets the info of a
   * user in no group.
   */
  public QuickExperimentInfo getInfo(Class<?> parserClass) {
    String name = config.getNameForParser(parserClass);
    return name == null
        ? QuickExperimentInfo.notInExperiment(parserClass.getName())
        : manager.getExperiment(name);
  }
}
