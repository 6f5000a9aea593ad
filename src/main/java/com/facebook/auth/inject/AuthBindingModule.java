/*
 * Binds the session-facing auth types on top of CoreAuthModule. One singleton AuthSessionManager
 * serves as both ViewerContextAccessor and AuthSession. A singleton AuthHttpComponent joins the
 * HttpComponent set, and the @LoggedInUser User comes from LoggedInUserProvider, which asks the
 * session manager.
 */
package com.facebook.auth.inject;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.auth.protocol.AuthHttpComponent;
import com.facebook.auth.protocol.AuthHttpComponentProvider;
import com.facebook.auth.session.AuthSession;
import com.facebook.auth.session.AuthSessionManager;
import com.facebook.auth.session.AuthSessionManagerProvider;
import com.facebook.auth.session.ViewerContextAccessor;
import com.facebook.http.component.HttpComponent;
import com.facebook.inject.AbstractModule;
import com.facebook.user.model.User;

/**
 * Specifies what {@link ViewerContextAccessor} and {@link AuthSession}
 * implementations to use.
 */
public class AuthBindingModule extends AbstractModule {
  @Override
  protected final void configure() {
    require(CoreAuthModule.class);
    bind(AuthSessionManager.class).toProvider(new AuthSessionManagerProvider()).asSingleton();

    // Both interfaces link to AuthSessionManager, so callers of either reach the singleton bound
    // above and share its user and viewer-context state.
    bind(ViewerContextAccessor.class).to(AuthSessionManager.class);
    bind(AuthSession.class).to(AuthSessionManager.class);
    bind(AuthHttpComponent.class).toProvider(new AuthHttpComponentProvider()).asSingleton();
    bindMulti(HttpComponent.class).add(AuthHttpComponent.class);
    bind(User.class).annotatedWith(LoggedInUser.class).toProvider(new LoggedInUserProvider());
  }
}
