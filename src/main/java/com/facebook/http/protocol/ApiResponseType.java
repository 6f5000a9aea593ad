package com.facebook.http.protocol;

/** How a response body is meant to be read. */
public enum ApiResponseType {
  JSON,
  STRING
}
