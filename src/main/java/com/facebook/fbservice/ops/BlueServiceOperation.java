/*
 * start resolves the type's queue through the factory's registry, shows the indicator and queues
 * run on that queue's executor. run calls the handler chain bound to the queue and collects either
 * a result or an error. finish is posted back through the factory's main-thread handler; it hides
 * the indicator and completes the future. The future field doubles as the started flag.
 */
package com.facebook.fbservice.ops;

import android.os.Bundle;
import android.util.Log;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.fbservice.service.ServiceHandler;

import java.lang.annotation.Annotation;

/**
 * One operation: its type and parameters, started once. The queue's handler runs it on the queue's
 * worker thread; the future completes, and the progress indicator hides, on the main thread.
 */
public class BlueServiceOperation {
  private static final String TAG = "BlueServiceOperation";

  private final BlueServiceOperationFactory factory;
  private final OperationType type;
  private final Bundle params;
  private ProgressIndicator progressIndicator;
  private boolean ignoreResult;
  private OperationFuture future;

  BlueServiceOperation(BlueServiceOperationFactory factory, OperationType type, Bundle params) {
    this.factory = factory;
    this.type = type;
    // A null Bundle becomes an empty one, so the handler never receives null parameters.
    this.params = params == null ? new Bundle() : params;
  }

  public BlueServiceOperation setProgressIndicator(ProgressIndicator progressIndicator) {
    this.progressIndicator = progressIndicator;
    return this;
  }

  /** Nobody waits for the outcome: a failure is only logged. */
  public void ignoreResult() {
    ignoreResult = true;
  }

  public OperationFuture start() {
    if (future != null) {
      throw new IllegalStateException("Operation " + type + " already started");
    }
    future = new OperationFuture();
    // getQueue throws for an unregistered type, so that failure reaches the caller before the
    // indicator is shown or anything is queued.
    Class<? extends Annotation> queue = factory.getRegistry().getQueue(type);
    if (progressIndicator != null) {
      progressIndicator.show();
    }
    OperationParams operationParams = new OperationParams(type, params);
    factory.getQueueExecutor(queue).execute(() -> run(queue, operationParams));
    return future;
  }

  private void run(Class<? extends Annotation> queue, OperationParams operationParams) {
    OperationResult result = null;
    Throwable error = null;
    // A future cancelled before the worker reaches it skips the handler. finish still runs with
    // neither result nor error, so the indicator hides, and succeed on the already cancelled
    // future leaves it cancelled.
    if (!future.isCancelled()) {
      try {
        ServiceHandler handler = factory.getRegistry().getHandler(queue);
        result = handler.handleOperation(operationParams);
        // A handler that returns null counts as a failure, not as a success with no data.
        if (result == null) {
          throw new IllegalStateException("Handler returned no result for " + type);
        }
        if (!result.isSuccess()) {
          error = new ServiceException(result);
        }
      } catch (Throwable t) {
        error = ServiceException.forException(t);
      }
    }
    OperationResult finalResult = result;
    Throwable finalError = error;
    factory.getMainThreadHandler().post(() -> finish(finalResult, finalError));
  }

  private void finish(OperationResult result, Throwable error) {
    if (progressIndicator != null) {
      progressIndicator.hide();
    }
    if (error == null) {
      future.succeed(result);
    } else {
      // A failure is logged here only when nobody waits for the outcome; the future fails in both
      // cases.
      if (ignoreResult) {
        Log.w(TAG, "Operation " + type + " failed", error);
      }
      future.fail(error);
    }
  }
}
