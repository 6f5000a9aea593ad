/*
 * Builds a new ViewerContextHolder per call; CoreAuthModule binds it as a singleton, so one holder
 * is shared.
 */
package com.facebook.auth.inject;

import com.facebook.auth.viewercontext.impl.ViewerContextHolder;
import com.facebook.inject.AbstractProvider;

final class ViewerContextHolderProvider extends AbstractProvider {
@Override
public final Object get() {
  return new ViewerContextHolder();
  }
}
