package com.facebook.common.init;

import com.facebook.common.noncriticalinit.NeedsAfterUILoadedInitOnBackgroundThread;
import com.facebook.inject.FbInjector;

import java.lang.annotation.Annotation;

/**
 * Runs the app's bound initializers once per injector (high priority, low priority, then the
 * after-UI ones) on the calling thread and then marks the app initialized.
 */
public class ServiceInitializer {
  private final FbInjector injector;

  ServiceInitializer(FbInjector injector) {
    this.injector = injector;
  }

  public static ServiceInitializer get(FbInjector injector) {
    return new ServiceInitializer(injector);
  }

  public void initialize() {
    AppInitializationState state = injector.getInstance(AppInitializationState.class);
    synchronized (state) {
      if (state.isInitialized()) {
        return;
      }
      run(NeedsHighPriorityInitOnBackgroundThread.class);
      run(NeedsLowPriorityInitOnBackgroundThread.class);
      run(NeedsAfterUILoadedInitOnBackgroundThread.class);
      state.setInitialized();
    }
  }

  private void run(Class<? extends Annotation> priority) {
    for (Initializer initializer : injector.getSet(Initializer.class, priority)) {
      initializer.init();
    }
  }
}
