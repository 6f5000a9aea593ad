package com.facebook.orca.threadview;

import com.facebook.fbservice.service.ServiceException;

/** The outcome of a failed thread load: the service error. */
public final class ThreadViewFetchResult {
  final ServiceException error;

  ThreadViewFetchResult(ServiceException error) {
    this.error = error;
  }

  public ServiceException getError() {
    return error;
  }
}
