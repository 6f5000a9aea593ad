package com.facebook.auth.protocol;

import com.facebook.http.protocol.AuthData;

/** Gives the auth data a request carries. */
public interface AuthDataProvider {
  /** The auth data, or null when the request carries none. */
  AuthData getAuthData();
}
