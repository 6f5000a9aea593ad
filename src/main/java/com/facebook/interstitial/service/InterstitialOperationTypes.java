package com.facebook.interstitial.service;

import com.facebook.fbservice.service.OperationType;

/** The operations of the interstitial queue: fetching and updating interstitial data. */
public final class InterstitialOperationTypes {
  public static final OperationType FETCH_OPERATION = new OperationType("fetch_interstitials");
  public static final OperationType UPDATE_OPERATION = new OperationType("update_interstitials");

  private InterstitialOperationTypes() {}
}
