package com.facebook.http.protocol;

/** Thrown when the server answers an API call with an error. */
public class ApiException extends RuntimeException {
  private final ApiErrorResult apiErrorResult;

  public ApiException(ApiErrorResult apiErrorResult) {
    super(apiErrorResult.toString());
    this.apiErrorResult = apiErrorResult;
  }

  public ApiErrorResult getApiErrorResult() {
    return apiErrorResult;
  }
}
