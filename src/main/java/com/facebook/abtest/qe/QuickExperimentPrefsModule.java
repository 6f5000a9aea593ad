/*
 * Binds a @ForQuickExperiment PrefsStore, built anew by QuickExperimentStoreProvider on each
 * request, and declares that the @IsFullExperimentSyncEnabled flag must be bound by another
 * module.
 */
package com.facebook.abtest.qe;

import com.facebook.abtest.qe.annotations.ForQuickExperiment;
import com.facebook.abtest.qe.annotations.IsFullExperimentSyncEnabled;
import com.facebook.inject.AbstractModule;
import com.facebook.prefs.provider.PrefsStore;

/**
 * Binds the prefs store used for Quick Experiments.
 */
public class QuickExperimentPrefsModule extends AbstractModule {
  @Override
  protected void configure() {
    declareBinding(Boolean.class, IsFullExperimentSyncEnabled.class);
    bind(PrefsStore.class)
        .annotatedWith(ForQuickExperiment.class)
        .toProvider(new QuickExperimentStoreProvider());
  }
}
