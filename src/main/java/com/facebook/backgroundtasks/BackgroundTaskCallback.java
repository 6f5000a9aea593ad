package com.facebook.backgroundtasks;

import android.util.Log;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Turns the outcome of the operation a task started into the task's result: success or failure
 * (logged under the task's class name).
 */
public class BackgroundTaskCallback extends AbstractFuture<BackgroundResult> implements FutureCallback<Object> {
  private final Class<?> tag;

  public BackgroundTaskCallback(Class<?> tag) {
    this.tag = tag;
  }

  @Override
  public void onSuccess(Object result) {
    set(new BackgroundResult(true));
  }

  @Override
  public void onFailure(Throwable error) {
    Log.w(tag.getSimpleName(), "Background task failed", error);
    set(new BackgroundResult(false));
  }
}
