package com.facebook.common.loader;

import com.google.common.util.concurrent.ListenableFuture;

/** Hears the stages of a load: started (with its future), new results, success and failure. */
public interface LoaderCallback {
  void onLoadStarted(Object params, ListenableFuture future);

  void onNewResult(Object params, Object result);

  void onLoadSucceeded(Object params, Object result);

  void onLoadFailed(Object params, Object error);
}
