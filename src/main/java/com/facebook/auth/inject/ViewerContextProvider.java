/*
 * Supplies the current ViewerContext by fetching ViewerContextManager on each call and returning
 * its getViewerContext result, null included.
 */
package com.facebook.auth.inject;

import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextManager;
import com.facebook.inject.AbstractProvider;

final class ViewerContextProvider extends AbstractProvider {
@Override
public final Object get() {
  return resolveViewerContext();
}

private ViewerContext resolveViewerContext() {
  ViewerContextManager viewerContextManager = getInstance(ViewerContextManager.class);

  return viewerContextManager.getViewerContext();
}
}
