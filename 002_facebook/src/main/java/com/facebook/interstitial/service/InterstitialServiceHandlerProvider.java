package com.facebook.interstitial.service;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.TerminalServiceHandler;
import com.facebook.inject.AbstractProvider;

/**
 * The handler of the interstitial queue. Interstitial data comes from the server, and the server
 * here offers no interstitial method, so the queue ends in the terminal handler: a fetch or update
 * fails with "no handler" instead of inventing data.
 */
public final class InterstitialServiceHandlerProvider extends AbstractProvider<ServiceHandler> {
  @Override
  public ServiceHandler get() {
    return new TerminalServiceHandler();
  }
}
