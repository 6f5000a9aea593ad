package com.facebook.common.concurrent;

/** Wraps a Runnable so that it does nothing once cancelled (e.g. when already posted). */
public class CancellableRunnable implements Runnable {
  private final Runnable delegate;
  private volatile boolean cancelled;

  public CancellableRunnable(Runnable delegate) {
    this.delegate = delegate;
  }

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void run() {
    if (!cancelled) {
      delegate.run();
    }
  }
}
