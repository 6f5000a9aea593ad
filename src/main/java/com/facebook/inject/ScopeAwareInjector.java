package com.facebook.inject;

/**
 * An injector told when a {@link ContextInjector} starts and ends a call through it.
 */
public interface ScopeAwareInjector {
  void enterScope(InjectorApi scopedInjector);

  void exitScope();
}
