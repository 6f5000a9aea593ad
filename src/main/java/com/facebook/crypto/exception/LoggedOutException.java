package com.facebook.crypto.exception;

/** No session key is available because no user is logged in. */
public class LoggedOutException extends Exception {
  public LoggedOutException() {
    super("No session key: the user is logged out");
  }
}
