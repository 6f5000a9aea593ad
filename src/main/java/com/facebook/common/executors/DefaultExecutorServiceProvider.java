/*
 * Lazily creates a single static scheduled pool of four core threads, shared by every caller of
 * getInstance and every provider instance.
 */
package com.facebook.common.executors;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Provides the app's shared background executor (a small pool of daemon threads). */
public class DefaultExecutorServiceProvider extends AbstractProvider<ScheduledExecutorService> {
  private static final int THREADS = 4;
  private static ScheduledExecutorService executor;

  /**
   * Synchronized so that concurrent first calls create only one pool; the injector argument is not
   * read.
   */
  public static synchronized ScheduledExecutorService getInstance(InjectorApi injector) {
    if (executor == null) {
      final AtomicInteger count = new AtomicInteger();
      executor = new ScheduledThreadPoolExecutor(THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          // Threads are named DefaultExecutor-1, DefaultExecutor-2 and so on; as daemons they do
          // not keep the process alive.
          Thread thread = new Thread(runnable, "DefaultExecutor-" + count.incrementAndGet());
          thread.setDaemon(true);
          return thread;
        }
      });
    }
    return executor;
  }

  @Override
  public ScheduledExecutorService get() {
    return getInstance(this);
  }
}
