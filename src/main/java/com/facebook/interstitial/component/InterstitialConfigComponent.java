package com.facebook.interstitial.component;

import android.os.Bundle;

import com.facebook.auth.component.AuthComponent;
import com.facebook.config.background.ConfigurationComponent;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.interstitial.service.InterstitialOperationTypes;

import javax.inject.Inject;

/**
 * Interstitials' place in the auth and background-configuration component sets: after a login it
 * fetches the user's interstitial data (the controllers keep it).
 */
public class InterstitialConfigComponent implements AuthComponent, ConfigurationComponent {
  private final BlueServiceOperationFactory operationFactory;

  @Inject
  public InterstitialConfigComponent(BlueServiceOperationFactory operationFactory) {
    this.operationFactory = operationFactory;
  }

  @Override
  public void onLogin() {
    operationFactory.newOperation(InterstitialOperationTypes.FETCH_OPERATION, new Bundle()).start();
  }
}
