package com.facebook.ui.images.fetch;

import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractProvider;

/** Builds the FetchImageLogger, on or off as the fetch logging flag is now. */
public class FetchImageLoggerProvider extends AbstractProvider<FetchImageLogger> {
  @Override
  public FetchImageLogger get() {
    FetchImageLogger logger = new FetchImageLogger();
    TriState enabled = getInstance(TriState.class, IsFetchImageLoggingEnabled.class);
    logger.setEnabled(enabled.asBoolean(false));
    return logger;
  }
}
