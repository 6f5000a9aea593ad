/*
 * Wraps a failed OperationResult as a checked exception, with the message "<error code>: <error
 * description>". forException turns any throwable from an operation or its future into one. It
 * first unwraps nested ExecutionExceptions and returns a ServiceException found there as it is.
 * Otherwise it picks an ErrorCode by the throwable's type and keeps the throwable as the cause.
 */
package com.facebook.fbservice.service;

import com.facebook.http.protocol.ApiException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** A failed operation as an exception; it carries the failed OperationResult. */
public class ServiceException extends Exception {
  private final OperationResult operationResult;

  public ServiceException(OperationResult operationResult) {
    this(operationResult, null);
  }

  public ServiceException(OperationResult operationResult, Throwable cause) {
    // operationResult is read here to build the message, so it must not be null.
    super(operationResult.getErrorCode() + ": " + operationResult.getErrorDescription(), cause);
    this.operationResult = operationResult;
  }

  /** Turns whatever an operation threw (or its future failed with) into a ServiceException. */
  public static ServiceException forException(Throwable t) {
    // A future can nest several ExecutionExceptions, so this loops until the throwable is no
    // ExecutionException or has no cause.
    while (t instanceof ExecutionException && t.getCause() != null) {
      t = t.getCause();
    }
    if (t instanceof ServiceException) {
      return (ServiceException) t;
    }
    // Unwrapped once so that a connection failure reported by the runner as UncheckedIOException
    // maps to CONNECTION_FAILURE through its IOException.
    if (t instanceof UncheckedIOException && t.getCause() != null) {
      t = t.getCause();
    }
    ErrorCode code;
    Object errorData = null;
    // Only an ApiException carries error data. For example, an ApiException holding code 190 gives
    // API_ERROR, its ApiErrorResult as the data, and String.valueOf(t) as the description.
    if (t instanceof ApiException) {
      code = ErrorCode.API_ERROR;
      errorData = ((ApiException) t).getApiErrorResult();
    } else if (t instanceof IOException) {
      code = ErrorCode.CONNECTION_FAILURE;
    } else if (t instanceof CancellationException) {
      code = ErrorCode.CANCELLED;
    } else {
      code = ErrorCode.OTHER;
    }
    return new ServiceException(OperationResult.forError(code, String.valueOf(t), errorData), t);
  }

  public OperationResult getOperationResult() {
    return operationResult;
  }

  public ErrorCode getErrorCode() {
    return operationResult.getErrorCode();
  }
}
