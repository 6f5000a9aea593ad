package com.facebook.auth.viewercontext;

/** Gives the current viewer context. */
public interface ViewerContextManager {
  /** The current viewer context, or null when logged out or suspended. */
  ViewerContext getViewerContext();
}
