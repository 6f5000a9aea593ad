package com.facebook.http.protocol;

/** The error the server reported for an API call: its numeric code and message. */
public class ApiErrorResult {
  private final int errorCode;
  private final String errorMessage;

  public ApiErrorResult(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  @Override
  public String toString() {
    return "ApiErrorResult{" + errorCode + ", " + errorMessage + "}";
  }
}
