package com.facebook.orca.login;

import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.inject.AuthBindingModule;
import com.facebook.auth.login.ServerLogoutComponent;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.http.module.HttpModule;
import com.facebook.inject.AbstractModule;

/**
 * Log in and out against the server: the session bindings, the HTTP layer, and the logout step
 * that ends the session on the server ({@link ServerLogoutComponent}).
 */
public class OrcaLoginModule extends AbstractModule {
  @Override
  protected void configure() {
    require(AuthBindingModule.class);
    require(HttpModule.class);
    require(ExecutorsModule.class);
    bindMulti(AuthComponent.class).add(ServerLogoutComponent.class);
  }
}
