package com.facebook.fbservice.ops;

import com.facebook.fbservice.service.ServiceException;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

/**
 * Callback for an operation future: onSuccess gets the OperationResult, a failure arrives as a
 * ServiceException; a cancelled operation reports nothing.
 */
public abstract class ServiceResultCallback implements FutureCallback<Object> {
  @Override
  public abstract void onSuccess(Object result);

  @Override
  public final void onFailure(Throwable error) {
    if (!(error instanceof CancellationException)) {
      onServiceException(ServiceException.forException(error));
    }
  }

  protected abstract void onServiceException(ServiceException exception);
}
