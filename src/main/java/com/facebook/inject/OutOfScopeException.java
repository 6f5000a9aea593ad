package com.facebook.inject;

/**
 * Thrown when a scoped binding is asked for outside of (or against) its scope.
 */
public class OutOfScopeException extends RuntimeException {
  public OutOfScopeException(String message) {
    super(message);
  }
}
