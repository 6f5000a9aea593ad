/*
 * Submits each task to a listening wrapper of the shared default pool. Each task is wrapped so
 * that a RuntimeException is logged with the task's name before it propagates.
 */
package com.facebook.common.executors;

import android.util.Log;

import com.facebook.inject.InjectorApi;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/** Runs named tasks off the UI thread on the default executor; a failing task is logged. */
public class BackgroundExecutor implements Executor {
  private static final String TAG = "BackgroundExecutor";

  private final ListeningExecutorService executor;

  public BackgroundExecutor(ListeningExecutorService executor) {
    this.executor = executor;
  }

  /**
   * Each call builds a new wrapper, but every wrapper shares the same static pool.
   */
  public static BackgroundExecutor getInstance(InjectorApi injector) {
    return new BackgroundExecutor(
        MoreExecutors.listeningDecorator(DefaultExecutorServiceProvider.getInstance(injector)));
  }

  @Override
  public void execute(Runnable task) {
    // The task's simple class name labels the log line; the returned future is discarded.
    execute(task.getClass().getSimpleName(), task);
  }

  public ListenableFuture<?> execute(final String name, final Runnable task) {
    return executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } catch (RuntimeException e) {
          Log.e(TAG, "Task " + name + " failed", e);
          // Rethrowing lets the future returned by submit fail with the same exception.
          throw e;
        }
      }
    });
  }
}
