/*
 * Yields the user ID of the current ViewerContext, or null when no context is available. The
 * injector-facing get reads the context through AbstractProvider.getInstance. The static
 * getViewerContextId does the same against a given InjectorApi, and getViewerContextIdProvider
 * wraps it in a ViewerContextIdSupplier that looks it up on every get.
 */
package com.facebook.auth.inject;

import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

/**
 * Provides the ID of the current viewer context.
 */
public final class ViewerContextIdProvider extends AbstractProvider {
public static String getViewerContextId(InjectorApi injector) {
  return loadViewerContextId(injector);
}

public static Provider<String> getViewerContextIdProvider(InjectorApi injector) {
  return new ViewerContextIdSupplier(injector);
}

private ViewerContextIdProvider() {}

@Override
public final Object get() {
  return lookupViewerContextId();
}

private String lookupViewerContextId() {
  ViewerContext viewerContext = getInstance(ViewerContext.class);

  return viewerContext != null ? viewerContext.getUserId() : null;
}

private static String loadViewerContextId(final InjectorApi injector) {
  ViewerContext viewerContext = injector.getInstance(ViewerContext.class);

  return viewerContext != null ? viewerContext.getUserId() : null;
}
}
