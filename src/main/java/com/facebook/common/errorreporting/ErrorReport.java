/*
 * An immutable error report whose fields are copied from an ErrorReportBuilder. The builder is the
 * only way to create one, since the constructor is package-private.
 */
package com.facebook.common.errorreporting;

/** One error report: category, message, optional cause and how many times it happened. */
public final class ErrorReport {
  private final String category;
  private final String message;
  private final Throwable cause;
  private final int count;

  ErrorReport(ErrorReportBuilder builder) {
    this.category = builder.category;
    this.message = builder.message;
    this.cause = builder.cause;
    this.count = builder.count;
  }

  public static ErrorReportBuilder newBuilder(String category, String message) {
    return new ErrorReportBuilder(category, message);
  }

  public String getCategory() {
    return category;
  }

  public String getMessage() {
    return message;
  }

  public Throwable getCause() {
    return cause;
  }

  public int getCount() {
    return count;
  }

  @Override
  public String toString() {
    // The repeat count appears only when it is above one: category net, message timeout and count
    // 3 give "net: timeout (x3)".
    return category + ": " + message + (count > 1 ? " (x" + count + ")" : "");
  }
}
