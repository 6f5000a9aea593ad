package com.facebook.config.server;

import com.facebook.http.config.HttpConfig;
import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

/** Providers of the server configuration bound in the injector. */
public final class ServerConfigProviders {
  private ServerConfigProviders() {}

  public static Provider<HttpConfig> getHttpConfigProvider(InjectorApi injector) {
    return injector.getProvider(HttpConfig.class);
  }
}
