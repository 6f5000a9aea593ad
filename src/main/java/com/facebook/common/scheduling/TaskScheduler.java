package com.facebook.common.scheduling;

/** Runs named tasks at a given app load state on a given kind of thread. */
public interface TaskScheduler {
  void schedule(String name, Runnable task, AppLoadState loadState, ThreadType threadType);
}
