/*
 * An ExecutorService and scheduler backed by one Handler. Plain tasks go through execute, while
 * delayed ones become DelayedTask futures posted with postDelayed. Periodic scheduling throws
 * UnsupportedOperationException, and the shutdown methods leave it running and report that it
 * never shuts down.
 */
package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the UI thread through a Handler of the main looper. A task submitted from the UI
 * thread itself runs at once, so waiting on its future there cannot deadlock.
 */
public class UiThreadExecutorService extends AbstractExecutorService
    implements ScheduledExecutorService {
  private final Handler handler;

  public UiThreadExecutorService(Handler handler) {
    this.handler = handler;
  }

  public UiThreadExecutorService() {
    this(new Handler(Looper.getMainLooper()));
  }

  public Handler getHandler() {
    return handler;
  }

  @Override
  public void execute(Runnable command) {
    // Compares against the handler's looper, not the main looper, so a Handler on another looper
    // still runs tasks inline only on its own thread.
    if (Looper.myLooper() == handler.getLooper()) {
      command.run();
    } else {
      handler.post(command);
    }
  }

  @Override
  public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
    // Delays are truncated to milliseconds, so 1500 microseconds becomes a 1 ms delay.
    return schedule(new DelayedTask<Object>(command, null, unit.toMillis(delay)));
  }

  @Override
  public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
    return schedule(new DelayedTask<V>(callable, unit.toMillis(delay)));
  }

  private <V> ScheduledFuture<V> schedule(DelayedTask<V> task) {
    // The Handler calls the task's run, which completes the future with the result or the
    // exception.
    handler.postDelayed(task, task.delayMs);
    return task;
  }

  @Override
  public ScheduledFuture<?> scheduleAtFixedRate(
      Runnable command, long initialDelay, long period, TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public ScheduledFuture<?> scheduleWithFixedDelay(
      Runnable command, long initialDelay, long delay, TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

  /** The UI thread lives as long as the app; it cannot be shut down. */
  @Override
  public void shutdown() {
  }

  @Override
  public List<Runnable> shutdownNow() {
    // Posted tasks are not tracked, so there is nothing to return.
    return Collections.emptyList();
  }

  @Override
  public boolean isShutdown() {
    return false;
  }

  @Override
  public boolean isTerminated() {
    return false;
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) {
    return false;
  }

  private final class DelayedTask<V> extends FutureTask<V> implements ScheduledFuture<V> {
    final long delayMs;
    private final long runAtMs;

    DelayedTask(Callable<V> callable, long delayMs) {
      super(callable);
      this.delayMs = delayMs;
      // uptimeMillis is the clock Handler.postDelayed uses, so getDelay matches when the Handler
      // will run the task.
      this.runAtMs = android.os.SystemClock.uptimeMillis() + delayMs;
    }

    DelayedTask(Runnable runnable, V result, long delayMs) {
      super(runnable, result);
      this.delayMs = delayMs;
      this.runAtMs = android.os.SystemClock.uptimeMillis() + delayMs;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      // Removing the task from the Handler's queue drops the pending post; FutureTask would
      // otherwise still ignore a run after cancel.
      handler.removeCallbacks(this);
      return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public long getDelay(TimeUnit unit) {
      // Goes negative once the run time has passed.
      return unit.convert(runAtMs - android.os.SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
      // Orders tasks by their remaining time.
      return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
  }
}
