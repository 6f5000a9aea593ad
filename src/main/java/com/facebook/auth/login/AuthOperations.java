package com.facebook.auth.login;

import com.facebook.auth.broadcast.AuthBroadcaster;
import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.credentials.FacebookCredentials;
import com.facebook.auth.listener.AuthListener;
import com.facebook.auth.session.AuthSessionManager;
import com.facebook.auth.userscope.UserScope;
import com.facebook.user.model.User;
import com.google.common.base.Preconditions;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Login and logout of the app's session. {@link #login} is the entry a sign-in ends in: it takes
 * the credentials (user id, access token, secret...) and the user the server returned.
 * {@link #logout} tells every AuthComponent and AuthListener, wipes the session, empties the user
 * scope and broadcasts the logout.
 */
public class AuthOperations {
  private final AuthSessionManager sessionManager;
  private final Set<AuthComponent> authComponents;
  private final Set<AuthListener> authListeners;
  private final UserScope userScope;
  private final AuthBroadcaster authBroadcaster;

  @Inject
  public AuthOperations(
      AuthSessionManager sessionManager,
      Set<AuthComponent> authComponents,
      Set<AuthListener> authListeners,
      UserScope userScope,
      AuthBroadcaster authBroadcaster) {
    this.sessionManager = sessionManager;
    this.authComponents = authComponents;
    this.authListeners = authListeners;
    this.userScope = userScope;
    this.authBroadcaster = authBroadcaster;
  }

  /**
   * Stores the session of {@code user}; the credentials must carry the same user id and an access
   * token (session key).
   */
  public void login(FacebookCredentials credentials, User user) {
    Preconditions.checkNotNull(credentials.getSessionKey(), "no access token");
    Preconditions.checkArgument(user.getId().equals(credentials.getUserId()),
        "credentials are for another user");
    sessionManager.saveCredentials(credentials);
    sessionManager.setUser(user);
    userScope.clear();
    for (AuthComponent component : components()) {
      component.onLogin();
    }
  }

  /**
   * The components run first, while the old session can still be read; the session is wiped even
   * when one of them throws.
   */
  public void logout() {
    sessionManager.setLoggingOut(true);
    try {
      for (AuthComponent component : components()) {
        component.onLogout();
      }
    } finally {
      sessionManager.logout();
      userScope.clear();
      sessionManager.setLoggingOut(false);
    }
    authBroadcaster.broadcastLogoutComplete();
  }

  private Set<AuthComponent> components() {
    Set<AuthComponent> components = new LinkedHashSet<AuthComponent>(authComponents);
    components.addAll(authListeners);
    return components;
  }
}
