package com.facebook.fbservice.ops;

import com.facebook.fbservice.service.OperationResult;
import com.google.common.util.concurrent.AbstractFuture;

/**
 * Future of a started operation. It completes on the main thread, so callbacks added with a
 * direct executor run there; a failure is a ServiceException.
 */
public class OperationFuture extends AbstractFuture<OperationResult> {
  boolean succeed(OperationResult result) {
    return set(result);
  }

  boolean fail(Throwable error) {
    return setException(error);
  }
}
