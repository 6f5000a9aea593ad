package com.facebook.auth.credentials;

import javax.annotation.concurrent.Immutable;

/**
 * What a sign-in returns and AuthSessionManager.saveCredentials stores: user id, session key
 * (the access token) and secret, plus optional cookies, user name, machine id and login data
 * (null when absent).
 */
@Immutable
public class FacebookCredentials {
  private final String userId;
  private final String sessionKey;
  private final String secret;
  private final String sessionCookies;
  private final String username;
  private final String machineId;
  private final String loginData;

  public FacebookCredentials(
      String userId,
      String sessionKey,
      String secret,
      String sessionCookies,
      String username,
      String machineId,
      String loginData) {
    this.userId = userId;
    this.sessionKey = sessionKey;
    this.secret = secret;
    this.sessionCookies = sessionCookies;
    this.username = username;
    this.machineId = machineId;
    this.loginData = loginData;
  }

  public String getUserId() {
    return userId;
  }

  public String getSessionKey() {
    return sessionKey;
  }

  public String getSecret() {
    return secret;
  }

  public String getSessionCookies() {
    return sessionCookies;
  }

  public String getUsername() {
    return username;
  }

  public String getMachineId() {
    return machineId;
  }

  public String getLoginData() {
    return loginData;
  }
}
