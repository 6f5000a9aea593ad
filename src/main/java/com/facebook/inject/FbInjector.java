package com.facebook.inject;

import android.content.Context;

import java.util.Arrays;

/**
 * The injector type callers hold, and the entry points to the application injector.
 */
public abstract class FbInjector implements InjectorApi {
  private static volatile FbInjector applicationInjector;

  /**
   * Builds the application injector from root modules (their required modules are installed
   * too), makes it the one {@link #get} serves, then runs each module's configureErrorReporter
   * and init.
   *
   * @param application the Application, current context when no other is entered
   */
  public static FbInjector createApplicationInjector(Context application,
      InjectionModule... modules) {
    FbInjectorImpl injector = new FbInjectorImpl(application, Arrays.asList(modules));
    applicationInjector = injector;
    injector.initModules();
    return injector;
  }

  /** The application injector as seen from {@code context} (its context-scoped objects). */
  public static FbInjector get(Context context) {
    FbInjector injector = applicationInjector;
    if (injector == null) {
      throw new IllegalStateException("The application injector has not been created");
    }
    if (context == null) {
      throw new NullPointerException("context");
    }
    return new ContextInjector(injector, injector.getInstance(ContextScope.class), context);
  }

  /** As {@link #get}, once checked that {@code module} is installed. */
  public static FbInjector getInjector(Context context, Class<? extends InjectionModule> module) {
    return get(context).getScopedInjector(module);
  }

  /** Binds {@code type} to {@code instance} from now on. */
  public abstract <T> void putInstance(Class<T> type, T instance);

  /** Runs the members injector bound for the component's class, if any. */
  public abstract void injectComponent(Object component);
}
