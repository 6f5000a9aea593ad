/*
 * Funnels Guava's two callbacks into overridable hooks. Success goes through onSucceeded to
 * onSuccessfulResult. A failure is wrapped as a ServiceException and goes through onFailed to
 * onFailure(ServiceException). Both Guava methods are final, so a subclass cannot bypass this
 * routing.
 */
package com.facebook.fbservice.ops;

import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

/**
 * Callback for an operation future. Subclasses override either onSucceeded/onFailed or
 * onSuccessfulResult/onFailure(ServiceException); a cancelled operation reports nothing.
 */
public abstract class OperationResultCallback implements FutureCallback<OperationResult> {
  @Override
  public final void onSuccess(OperationResult result) {
    onSucceeded(result);
  }

  @Override
  public final void onFailure(Throwable error) {
    if (!(error instanceof CancellationException)) {
      onFailed(ServiceException.forException(error));
    }
  }

  public void onSucceeded(OperationResult result) {
    onSuccessfulResult(result);
  }

  public void onFailed(ServiceException exception) {
    // Resolves to the protected ServiceException overload, not the final Guava one, because of the
    // argument's static type.
    onFailure(exception);
  }

  public void onSuccessfulResult(Object result) {
  }

  protected void onFailure(ServiceException exception) {
  }
}
