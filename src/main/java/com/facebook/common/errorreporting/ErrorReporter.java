package com.facebook.common.errorreporting;

/** Reports unexpected conditions (soft errors) of the app. */
public interface ErrorReporter {
  void report(String category, String message);

  void report(String category, String message, Throwable cause);

  void report(String category, Throwable cause);

  void report(ErrorReport report);

  void softReport(String category, String message);

  void softReport(String category, String message, Throwable cause);

  /** Data added to every later report under key; the value's text is read at report time. */
  void registerCustomData(String key, Object data);

  void setUserId(String userId);
}
