package com.facebook.abtest.qe.service;

import com.facebook.inject.AbstractProvider;

/** Makes the {@link QuickExperimentService}. */
public class QuickExperimentServiceProvider extends AbstractProvider<QuickExperimentService> {
  @Override
  public QuickExperimentService get() {
    return new QuickExperimentService();
  }
}
