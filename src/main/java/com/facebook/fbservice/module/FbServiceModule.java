package com.facebook.fbservice.module;

import com.facebook.fbservice.handler.QueueForwardingServiceHandler;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the service layer: the queue registry, the operation factory and the queue forwarder. */
public class FbServiceModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(OperationQueueRegistry.class).toProvider(new OperationQueueRegistryProvider()).asSingleton();
    bind(BlueServiceOperationFactory.class).toProvider(new BlueServiceOperationFactoryProvider()).asSingleton();
    bind(QueueForwardingServiceHandler.class).toProvider(new QueueForwardingServiceHandlerProvider());
  }

  /** Provides the registry; it looks queue handlers up through this provider's injector. */
  static class OperationQueueRegistryProvider extends AbstractProvider<OperationQueueRegistry> {
    @Override
    public OperationQueueRegistry get() {
      return new OperationQueueRegistry(this);
    }
  }

  /** Provides a forwarder over the registry. */
  static class QueueForwardingServiceHandlerProvider extends AbstractProvider<QueueForwardingServiceHandler> {
    @Override
    public QueueForwardingServiceHandler get() {
      return new QueueForwardingServiceHandler(OperationQueueRegistry.getInstance(this));
    }
  }
}
