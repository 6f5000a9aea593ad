/*
 * Builds a FetchImageLoggingListener around the FetchImageLogger the injector supplies, so
 * gatekeeper changes reach that logger.
 */
package com.facebook.ui.images.fetch;

import com.facebook.inject.AbstractProvider;

/** Builds the FetchImageLoggingListener over the bound FetchImageLogger. */
public class FetchImageLoggingListenerProvider extends AbstractProvider<FetchImageLoggingListener> {
  @Override
  public FetchImageLoggingListener get() {
    return new FetchImageLoggingListener(getInstance(FetchImageLogger.class));
  }
}
