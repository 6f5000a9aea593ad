/*
 * Builds a new ExperimentCacheImpl on each get() call, from the injector's shared preferences and
 * its Jackson ObjectMapper.
 */
package com.facebook.abtest.qe.cache;

import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Makes the preference-backed {@link ExperimentCacheImpl}. */
public class ExperimentCacheImplProvider extends AbstractProvider<ExperimentCacheImpl> {
  @Override
  public ExperimentCacheImpl get() {
    return new ExperimentCacheImpl(
        getInstance(FbSharedPreferences.class), getInstance(ObjectMapper.class));
  }
}
