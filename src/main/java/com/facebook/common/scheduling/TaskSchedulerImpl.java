/*
 * Tasks for the loading state are dispatched at once. Idle-state tasks are first posted to the
 * main looper, which registers a one-shot idle handler that dispatches the task when its queue
 * runs dry. Dispatch runs UI tasks inline when already on the main thread, otherwise posts them
 * there, and hands background tasks to the executor.
 */
package com.facebook.common.scheduling;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.facebook.common.executors.DefaultExecutorServiceProvider;
import com.facebook.inject.InjectorApi;

import java.util.concurrent.Executor;

/**
 * TaskScheduler on the main looper: idle-time tasks wait for the UI thread to be idle, then run on
 * the UI thread or on the default background executor.
 */
public class TaskSchedulerImpl implements TaskScheduler {
  private final Handler uiHandler = new Handler(Looper.getMainLooper());
  private final Executor background;

  public TaskSchedulerImpl(Executor background) {
    this.background = background;
  }

  public static TaskSchedulerImpl getInstance(InjectorApi injector) {
    return new TaskSchedulerImpl(DefaultExecutorServiceProvider.getInstance(injector));
  }

  @Override
  public void schedule(String name, final Runnable task, AppLoadState loadState,
      final ThreadType threadType) {
    if (loadState == AppLoadState.APPLICATION_LOADED_UI_IDLE) {
      final MessageQueue.IdleHandler idle = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
          run(task, threadType);
          // Returning false removes the idle handler after it fires once.
          return false;
        }
      };
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          // Looper.myQueue only reaches the main queue on the main thread, which is why this step
          // is posted rather than called directly.
          Looper.myQueue().addIdleHandler(idle);
        }
      });
    } else {
      run(task, threadType);
    }
  }

  private void run(Runnable task, ThreadType threadType) {
    if (threadType == ThreadType.UI) {
      // On the main thread, the task runs synchronously inside schedule; from any other thread it
      // is queued behind pending messages.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        task.run();
      } else {
        uiHandler.post(task);
      }
    } else {
      // Every thread type other than UI goes to the executor.
      background.execute(task);
    }
  }
}
