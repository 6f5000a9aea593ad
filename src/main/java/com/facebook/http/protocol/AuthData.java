package com.facebook.http.protocol;

/** Credentials sent with a request: the session's access token. */
public class AuthData {
  private final String accessToken;

  public AuthData(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getAccessToken() {
    return accessToken;
  }
}
