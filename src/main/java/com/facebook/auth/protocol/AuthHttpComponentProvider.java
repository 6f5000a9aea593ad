/*
 * Builds an AuthHttpComponent over the injector's ViewerContextAccessor; the component holds no
 * token itself and asks the accessor on each request.
 */
package com.facebook.auth.protocol;

import com.facebook.auth.session.ViewerContextAccessor;
import com.facebook.inject.AbstractProvider;

/** Provides the AuthHttpComponent over the session's ViewerContextAccessor. */
public class AuthHttpComponentProvider extends AbstractProvider<AuthHttpComponent> {
  @Override
  public AuthHttpComponent get() {
    return new AuthHttpComponent(getInstance(ViewerContextAccessor.class));
  }
}
