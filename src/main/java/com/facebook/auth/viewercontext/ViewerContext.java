package com.facebook.auth.viewercontext;

import javax.annotation.concurrent.Immutable;

/**
 * Who the app acts as: the logged-in user's id, the access token sent with server requests and
 * the session secret.
 */
@Immutable
public class ViewerContext {
  private final String userId;
  private final String authToken;
  private final String secret;

  public ViewerContext(String userId, String authToken, String secret) {
    this.userId = userId;
    this.authToken = authToken;
    this.secret = secret;
  }

  public String getUserId() {
    return userId;
  }

  /** The access token (the credentials' session key). */
  public String getAuthToken() {
    return authToken;
  }

  public String getSecret() {
    return secret;
  }
}
