package com.facebook.orca.threadview;

import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

/** Shows a progress view while any tracked load is unfinished. */
public class ThreadViewProgressTracker {
  private final View progressView;
  private int pending;

  public ThreadViewProgressTracker(View progressView) {
    this.progressView = progressView;
    progressView.setVisibility(View.GONE);
  }

  /** Counts the future until it completes (on the main thread, where futures complete). */
  public void track(ListenableFuture<?> future) {
    pending++;
    progressView.setVisibility(View.VISIBLE);
    future.addListener(new Runnable() {
      @Override
      public void run() {
        pending = Math.max(0, pending - 1);
        if (pending == 0) {
          progressView.setVisibility(View.GONE);
        }
      }
    }, MoreExecutors.directExecutor());
  }
}
