package com.facebook.http.module;

import com.facebook.http.component.HttpComponent;
import com.facebook.http.config.HttpConfig;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the HTTP layer: the server setting, the method runner and the set of HttpComponents. */
public class HttpModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(HttpConfig.class).toInstance(new HttpConfig());
    declareMultiBinding(HttpComponent.class);
    bind(ApiMethodRunner.class).toProvider(new ApiMethodRunnerProvider()).asSingleton();
  }

  /** Provides the runner over the server setting and the bound HttpComponents. */
  static class ApiMethodRunnerProvider extends AbstractProvider<ApiMethodRunner> {
    @Override
    public ApiMethodRunner get() {
      return new DefaultApiMethodRunner(getInstance(HttpConfig.class), getSet(HttpComponent.class));
    }
  }
}
