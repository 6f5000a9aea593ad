package com.facebook.auth.viewercontext.impl;

import com.facebook.auth.session.ViewerContextAccessor;
import com.facebook.auth.viewercontext.ViewerContextManager;
import com.facebook.inject.AbstractProvider;

/** Provides a ViewerContextManager that asks the session (ViewerContextAccessor) on every call. */
public class ViewerContextManagerProvider extends AbstractProvider<ViewerContextManager> {
  @Override
  public ViewerContextManager get() {
    final ViewerContextAccessor accessor = getInstance(ViewerContextAccessor.class);
    return accessor::getViewerContext;
  }
}
