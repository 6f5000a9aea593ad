package com.facebook.backgroundtasks;

/** The outcome of one background task run. */
public final class BackgroundResult {
  private final boolean succeeded;

  public BackgroundResult(boolean succeeded) {
    this.succeeded = succeeded;
  }

  public boolean isSucceeded() {
    return succeeded;
  }
}
