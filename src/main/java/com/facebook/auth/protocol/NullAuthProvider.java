package com.facebook.auth.protocol;

import com.facebook.http.protocol.AuthData;

/**
 * Provides no auth data for a request.
 */
public class NullAuthProvider implements AuthDataProvider {

  public NullAuthProvider() {}

  @Override
  public AuthData getAuthData()
  {
    // Returning null means the request carries no auth data.
    return null;
  }
}
