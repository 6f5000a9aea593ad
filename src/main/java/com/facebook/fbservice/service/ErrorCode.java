package com.facebook.fbservice.service;

/** Why an operation failed. */
public enum ErrorCode {
  /** The operation succeeded. */
  NONE,
  /** The server answered with an API error (the result's error data is an ApiErrorResult). */
  API_ERROR,
  /** The server answered with an HTTP error status. */
  HTTP_ERROR,
  /** The server could not be reached or the connection broke. */
  CONNECTION_FAILURE,
  /** The operation was cancelled. */
  CANCELLED,
  /** Any other failure. */
  OTHER
}
