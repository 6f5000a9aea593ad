/*
 * Raw Provider that, on each get, pushes its ContextInjector's context onto the scope and enters
 * that injector's scope when the wrapped injector is a ScopeAwareInjector. It then calls the
 * wrapped provider, and exits and pops in reverse order.
 */
package com.facebook.inject;

import javax.inject.Provider;

final class ContextPushingProvider implements Provider {

  final ContextInjector scopedInjector;
  final Provider provider;

  ContextPushingProvider(ContextInjector scopedInjector, Provider provider) {
    this.scopedInjector = scopedInjector;
    this.provider = provider;
  }

  @Override
  public final Object get() {
    scopedInjector.scopeManager.push(scopedInjector.context);
    try {
      ScopeAwareInjector scopeAwareInjector = null;
      if (scopedInjector.injector instanceof ScopeAwareInjector) {
        scopeAwareInjector = (ScopeAwareInjector) scopedInjector.injector;
        scopeAwareInjector.enterScope(scopedInjector);
      }
      try {
        return provider.get();
      } finally {
        // This runs before the outer pop, so scope exit and context pop both happen even when
        // provider.get throws.
        if (null != scopeAwareInjector) {
          scopeAwareInjector.exitScope();
        }
      }
    } finally {
      scopedInjector.scopeManager.pop();
    }
  }
}
