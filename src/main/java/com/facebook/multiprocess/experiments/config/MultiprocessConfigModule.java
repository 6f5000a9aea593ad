package com.facebook.multiprocess.experiments.config;

import com.facebook.inject.AbstractModule;
import com.facebook.prefs.shared.SharedPrefsModule;

/** Declares the set of {@link MultiprocessConfig}s that modules add to. */
public class MultiprocessConfigModule extends AbstractModule {
  @Override
  protected void configure() {
    require(SharedPrefsModule.class);
    declareMultiBinding(MultiprocessConfig.class);
  }
}
