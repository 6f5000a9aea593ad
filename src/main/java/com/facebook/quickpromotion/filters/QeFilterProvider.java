package com.facebook.quickpromotion.filters;

import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.inject.AbstractProvider;

/** Builds a QeFilter around the injector's experiment manager. */
public final class QeFilterProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return new QeFilter(getInstance(QuickExperimentManager.class));
  }
}
