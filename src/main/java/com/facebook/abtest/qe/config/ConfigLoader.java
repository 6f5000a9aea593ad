package com.facebook.abtest.qe.config;

import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.common.init.Initializer;

/**
 * Loads the data of every declared experiment once the UI is up, so the manager holds it and its
 * listeners hear of any change since the values were first read.
 */
public class ConfigLoader implements Initializer {
  private final QuickExperimentManager manager;

  public ConfigLoader(QuickExperimentManager manager) {
    this.manager = manager;
  }

  @Override
  public void init() {
    manager.reload();
  }
}
