package com.facebook.backgroundtasks;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.annotation.Annotation;
import java.util.Set;

/**
 * Work the app does in the background when its requirements hold: a runner asks canRun, then
 * runTask, whose future (null when nothing was started) tells when the run is over.
 */
public abstract class AbstractBackgroundTask {
  private final String name;

  protected AbstractBackgroundTask(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public abstract Set<Class<? extends Annotation>> getTaskTags();

  public abstract boolean canRun();

  public abstract Set<TaskRequirement> getRequirements();

  public abstract ListenableFuture<BackgroundResult> runTask();
}
