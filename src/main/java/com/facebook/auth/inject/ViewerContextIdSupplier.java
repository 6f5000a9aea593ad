/*
 * Lazy Provider that keeps an injector and, on each get, returns
 * ViewerContextIdProvider.getViewerContextId for it, so the ID tracks the context at call time.
 */
package com.facebook.auth.inject;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

public final class ViewerContextIdSupplier implements Provider {
private final InjectorApi injector;

@Override
public final Object get() {
  return resolveViewerContextId();
}

ViewerContextIdSupplier(final InjectorApi injector) {
  this.injector = injector;
}

private String resolveViewerContextId() {
  return ViewerContextIdProvider.getViewerContextId(injector);
}
}
