/*
 * Both the static getInstance and get() ask the injector for its QuickExperimentManager, so either
 * path returns the instance the injector binds.
 */
package com.facebook.abtest.qe.manager;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Gives the injector's {@link QuickExperimentManager}. */
public final class QuickExperimentManagerAutoProvider extends AbstractProvider<QuickExperimentManager> {
  public static Object getInstance(InjectorApi injector) {
    return injector.getInstance(QuickExperimentManager.class);
  }

  @Override
  public QuickExperimentManager get() {
    return getInstance(QuickExperimentManager.class);
  }
}
