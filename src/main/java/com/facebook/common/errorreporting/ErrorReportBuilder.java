/*
 * Collects an error report's fields; ErrorReport's constructor reads these package-private fields
 * directly when build is called.
 */
package com.facebook.common.errorreporting;

/** Builder of an ErrorReport. */
public final class ErrorReportBuilder {
  final String category;
  final String message;
  Throwable cause;
  /**
   * A report counts as happening once unless setCount says otherwise.
   */
  int count = 1;

  ErrorReportBuilder(String category, String message) {
    this.category = category;
    this.message = message;
  }

  public ErrorReportBuilder setCause(Throwable cause) {
    this.cause = cause;
    return this;
  }

  public ErrorReportBuilder setCount(int count) {
    this.count = count;
    return this;
  }

  public ErrorReport build() {
    return new ErrorReport(this);
  }
}
