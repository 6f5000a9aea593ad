package com.facebook.auth.viewercontext.impl;

import com.facebook.base.activity.ActivityListener;

/**
 * The viewer-context entry of every activity's listener set (one shared instance); it keeps the
 * default hooks.
 */
public class ViewerContextHolder extends ActivityListener {
  public ViewerContextHolder() {}
}
