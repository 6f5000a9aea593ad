package com.facebook.fbservice.handler;

import android.os.Looper;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.ServiceHandlerFilter;
import com.facebook.inject.InjectorApi;

/**
 * Head of every data queue chain: data work (database, network) must never run on the main
 * thread, so it refuses to pass on an operation there.
 */
public class DataQueueServiceFilter implements ServiceHandlerFilter {
  public static DataQueueServiceFilter getInstance(InjectorApi injector) {
    return new DataQueueServiceFilter();
  }

  @Override
  public OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Data operation " + params.getType() + " run on the main thread");
    }
    return next.handleOperation(params);
  }
}
