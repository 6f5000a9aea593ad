package com.facebook.abtest.qe;

import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.provider.PrefsStore;

/**
 * Provider of the {@link PrefsStore} used for QuickExperiment data.
 */
final class QuickExperimentStoreProvider
    extends AbstractProvider<PrefsStore> {

  @Override
  public PrefsStore get() {
    return createStore();
  }

  /**
   * Each call returns a new store holding this provider as its owner.
   */
  private PrefsStore createStore() {
    return new QuickExperimentStoreImpl(this);
  }
}
