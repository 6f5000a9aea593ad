package com.facebook.zero.server;

import com.facebook.fbservice.service.OperationType;

/** The service operation types of zero rating (the carrier's free-data token). */
public final class ZeroOperationTypes {
  public static final OperationType FETCH_ZERO_TOKEN = new OperationType("fetch_zero_token");
  public static final OperationType REFRESH_ZERO_TOKEN = new OperationType("refresh_zero_token");

  private ZeroOperationTypes() {
  }
}
