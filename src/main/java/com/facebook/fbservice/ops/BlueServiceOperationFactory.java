/*
 * Holds the registry shared by its operations and lazily creates one single-thread executor per
 * queue annotation and one main-looper Handler. BlueServiceOperation reaches all three through the
 * package-private getters.
 */
package com.facebook.fbservice.ops;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.fbservice.service.OperationType;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Creates service operations and runs them: each queue has one worker thread, so the operations of
 * a queue run in the order they were started; results come back on the main thread.
 */
public class BlueServiceOperationFactory {
  private final OperationQueueRegistry registry;
  private final Map<Class<? extends Annotation>, ExecutorService> queueExecutors = new HashMap<>();
  private Handler mainThreadHandler;

  @Inject
  public BlueServiceOperationFactory(OperationQueueRegistry registry) {
    this.registry = registry;
  }

  public BlueServiceOperation newOperation(OperationType type, Bundle params) {
    return new BlueServiceOperation(this, type, params);
  }

  OperationQueueRegistry getRegistry() {
    return registry;
  }

  /**
   * Synchronized so that two operations starting on the same queue at once cannot create two
   * executors and lose the one-thread ordering. For a queue annotation DataQueue with no
   * registered set, the thread is named BlueService-LocalQueueSet-DataQueue.
   */
  synchronized ExecutorService getQueueExecutor(Class<? extends Annotation> queue) {
    ExecutorService executor = queueExecutors.get(queue);
    if (executor == null) {
      String name = "BlueService-" + registry.getQueueSet(queue).getSimpleName() + "-" + queue.getSimpleName();
      executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, name);
        // Daemon, so an idle queue worker does not keep the process's JVM from exiting.
        thread.setDaemon(true);
        return thread;
      });
      queueExecutors.put(queue, executor);
    }
    return executor;
  }

  /**
   * Created once on first use and then shared by every operation of this factory.
   */
  synchronized Handler getMainThreadHandler() {
    if (mainThreadHandler == null) {
      mainThreadHandler = new Handler(Looper.getMainLooper());
    }
    return mainThreadHandler;
  }
}
