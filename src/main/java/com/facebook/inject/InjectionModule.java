package com.facebook.inject;

/**
 * A module: registers bindings on a {@link ModuleBinder}, then gets the built injector.
 * Implementations need a no-argument constructor to be installed by class.
 */
public interface InjectionModule {
  /** Registers this module's bindings. */
  void install(ModuleBinder binder);

  /** Called on every module once the injector is built, before {@link #init}. */
  void configureErrorReporter(FbInjector injector);

  /** Called on every module once the injector is built. */
  void init(FbInjector injector);
}
