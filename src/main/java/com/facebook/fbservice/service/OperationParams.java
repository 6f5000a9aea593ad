package com.facebook.fbservice.service;

import android.os.Bundle;

/** What a handler gets for one operation: its type and the caller's Bundle of parameters. */
public final class OperationParams {
  private final OperationType type;
  private final Bundle bundle;

  public OperationParams(OperationType type, Bundle bundle) {
    this.type = type;
    this.bundle = bundle == null ? new Bundle() : bundle;
  }

  public OperationType getType() {
    return type;
  }

  public Bundle getBundle() {
    return bundle;
  }
}
