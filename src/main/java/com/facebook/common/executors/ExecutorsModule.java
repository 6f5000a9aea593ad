/*
 * Binds the UI-thread and background executors under their qualifiers, plus a UiThreadAssertor.
 */
package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

import com.facebook.inject.AbstractModule;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/** Binds the UI-thread executor and Handler, the default background executor and helpers. */
public class ExecutorsModule extends AbstractModule {
  @Override
  protected void configure() {
    Handler uiHandler = new Handler(Looper.getMainLooper());
    // One Handler and one executor instance back all four UI-thread bindings, so every injected UI
    // executor posts to the same main-looper Handler.
    UiThreadExecutorService uiExecutor = new UiThreadExecutorService(uiHandler);
    bind(Handler.class).annotatedWith(ForUiThread.class).toInstance(uiHandler);
    bind(Executor.class).annotatedWith(ForUiThread.class).toInstance(uiExecutor);
    bind(ExecutorService.class).annotatedWith(ForUiThread.class).toInstance(uiExecutor);
    bind(ScheduledExecutorService.class).annotatedWith(ForUiThread.class).toInstance(uiExecutor);

    // There are two provider objects, but both return the same static pool, so the ExecutorService
    // and ScheduledExecutorService bindings are one executor.
    bind(ExecutorService.class).annotatedWith(DefaultExecutorService.class)
        .toProvider(new DefaultExecutorServiceProvider());
    bind(ScheduledExecutorService.class).annotatedWith(DefaultExecutorService.class)
        .toProvider(new DefaultExecutorServiceProvider());

    bind(UiThreadAssertor.class).toProvider(new UiThreadAssertorProvider());
  }
}
