/*
 * Immutable result value: each factory method fills either the success fields or the error fields.
 * success() hands out one shared instance, while forSuccess builds a new one on each call.
 */
package com.facebook.fbservice.service;

/** Outcome of one operation: success with optional result data, or an error code with details. */
public final class OperationResult {
  /**
   * Safe to share because it holds no data; forSuccess(null) still builds a separate object, so
   * test results with isSuccess, not by identity.
   */
  private static final OperationResult SUCCESS = new OperationResult(true, null, ErrorCode.NONE, null, null);

  private final boolean success;
  private final Object resultData;
  private final ErrorCode errorCode;
  private final String errorDescription;
  private final Object errorData;

  private OperationResult(boolean success, Object resultData, ErrorCode errorCode, String errorDescription,
      Object errorData) {
    this.success = success;
    this.resultData = resultData;
    this.errorCode = errorCode;
    this.errorDescription = errorDescription;
    this.errorData = errorData;
  }

  public static OperationResult success() {
    return SUCCESS;
  }

  public static OperationResult forSuccess(Object resultData) {
    // Every success carries ErrorCode.NONE, the constant for a successful operation.
    return new OperationResult(true, resultData, ErrorCode.NONE, null, null);
  }

  public static OperationResult forError(ErrorCode errorCode, String errorDescription, Object errorData) {
    return forError(errorCode, errorDescription, errorData, null);
  }

  /** A failure that still hands data back to the caller (for example the message that was not sent). */
  public static OperationResult forError(ErrorCode errorCode, String errorDescription, Object errorData,
      Object resultData) {
    // success is false even when resultData is set, so callers must check isSuccess before
    // trusting getResultData.
    return new OperationResult(false, resultData, errorCode, errorDescription, errorData);
  }

  public boolean isSuccess() {
    return success;
  }

  public Object getResultData() {
    return resultData;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }

  public String getErrorDescription() {
    return errorDescription;
  }

  public Object getErrorData() {
    return errorData;
  }

  @Override
  public String toString() {
    // A failure prints only its code and description, leaving errorData and any resultData out, as
    // in OperationResult{API_ERROR, desc}.
    return success ? "OperationResult{success, " + resultData + "}"
        : "OperationResult{" + errorCode + ", " + errorDescription + "}";
  }
}
