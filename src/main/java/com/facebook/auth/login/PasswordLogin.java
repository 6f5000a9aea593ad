package com.facebook.auth.login;

import com.facebook.auth.protocol.LoginMethod;
import com.facebook.http.protocol.ApiMethodRunner;

import javax.inject.Inject;

/**
 * Signs in with a user and password: asks the server for a session (LoginMethod) and stores it
 * through AuthOperations.login. Runs the request on the calling thread (never the main thread).
 */
public class PasswordLogin {
  private final ApiMethodRunner apiMethodRunner;
  private final AuthOperations authOperations;

  @Inject
  public PasswordLogin(ApiMethodRunner apiMethodRunner, AuthOperations authOperations) {
    this.apiMethodRunner = apiMethodRunner;
    this.authOperations = authOperations;
  }

  public void login(String user, String password) {
    LoginMethod.Result result =
        apiMethodRunner.run(new LoginMethod(), new LoginMethod.Params(user, password));
    authOperations.login(result.getCredentials(), result.getUser());
  }
}
