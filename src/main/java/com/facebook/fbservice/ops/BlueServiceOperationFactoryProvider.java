/*
 * Two routes to the factory: getInstance asks the injector for the bound instance, while get
 * builds a new factory over the injector's registry and is the provider FbServiceModule binds.
 */
package com.facebook.fbservice.ops;

import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Provides the one BlueServiceOperationFactory (bound as a singleton by FbServiceModule). */
public class BlueServiceOperationFactoryProvider extends AbstractProvider<BlueServiceOperationFactory> {
  public static BlueServiceOperationFactory getInstance(InjectorApi injector) {
    return injector.getInstance(BlueServiceOperationFactory.class);
  }

  @Override
  public BlueServiceOperationFactory get() {
    return new BlueServiceOperationFactory(OperationQueueRegistry.getInstance(this));
  }
}
