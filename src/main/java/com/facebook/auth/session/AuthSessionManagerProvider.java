/*
 * Builds an AuthSessionManager from preferences and an error reporter fetched through the
 * injector, plus a ViewerContextStore and UserSerializer obtained from their getInstance factories
 * with this provider. AuthBindingModule binds the result as a singleton.
 */
package com.facebook.auth.session;

import com.facebook.auth.viewercontext.ViewerContextStore;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.model.UserSerializer;

public final class AuthSessionManagerProvider extends AbstractProvider {
@Override
public final Object get() {
  return new AuthSessionManager(
      getInstance(FbSharedPreferences.class),
      ViewerContextStore.getInstance(this),
      UserSerializer.getInstance(this),
      getInstance(ErrorReporter.class));
  }
}
