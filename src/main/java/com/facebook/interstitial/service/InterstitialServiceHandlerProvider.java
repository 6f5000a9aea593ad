package com.facebook.interstitial.service;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractProvider;
import com.facebook.interstitial.manager.InterstitialController;

/** The handler of the interstitial queue: fetches the interstitial data from the server. */
public final class InterstitialServiceHandlerProvider extends AbstractProvider<ServiceHandler> {
  @Override
  public ServiceHandler get() {
    return new InterstitialServiceHandler(DefaultApiMethodRunner.getInstance(this),
        getSetProvider(InterstitialController.class));
  }
}
