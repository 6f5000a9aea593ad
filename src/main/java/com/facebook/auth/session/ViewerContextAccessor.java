package com.facebook.auth.session;

import com.facebook.auth.viewercontext.ViewerContext;

/** Gives the session's viewer context. */
public interface ViewerContextAccessor {
  /** The viewer context, or null when logged out or suspended. */
  ViewerContext getViewerContext();
}
