/*
 * get() builds the service from the default API runner, the config and the preferences. The
 * controller and the spec-holder set are passed as providers, and the service calls get() on them
 * only inside syncExperiments(), so they are resolved when a sync runs rather than at
 * construction.
 */
package com.facebook.abtest.qe.service;

import com.facebook.abtest.qe.QuickExperimentController;
import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;

/** Makes the {@link QuickExperimentService}. */
public class QuickExperimentServiceProvider extends AbstractProvider<QuickExperimentService> {
  @Override
  public QuickExperimentService get() {
    return new QuickExperimentService(DefaultApiMethodRunner.getInstance(this),
        getInstance(QuickExperimentConfig.class), getProvider(QuickExperimentController.class),
        getSetProvider(QuickExperimentSpecHolder.class), getInstance(FbSharedPreferences.class));
  }
}
