package com.facebook.auth.login;

import android.util.Log;

import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.protocol.LogoutMethod;
import com.facebook.http.protocol.ApiMethodRunner;

import javax.inject.Inject;

/**
 * At logout, ends the session on the server too (POST auth/logout), while its access token still
 * signs requests. A failed call is logged; the local logout goes on.
 */
public class ServerLogoutComponent implements AuthComponent {
  private static final String TAG = "ServerLogoutComponent";

  private final ApiMethodRunner apiMethodRunner;

  @Inject
  public ServerLogoutComponent(ApiMethodRunner apiMethodRunner) {
    this.apiMethodRunner = apiMethodRunner;
  }

  @Override
  public void onLogout() {
    try {
      apiMethodRunner.run(new LogoutMethod(), null);
    } catch (RuntimeException e) {
      Log.w(TAG, "Server logout failed", e);
    }
  }
}
