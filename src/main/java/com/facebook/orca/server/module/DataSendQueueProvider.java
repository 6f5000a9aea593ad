/*
 * Builds the handler for the data send queue. get delegates to createQueue, which wraps the
 * injected MqttSendServiceHandler in a FilteringServiceHandler with DataQueueServiceFilter, and
 * each call constructs a new wrapper.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.handler.DataQueueServiceFilter;
import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.mqtt.config.MqttSendServiceHandler;

final class DataSendQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return new FilteringServiceHandler(DataQueueServiceFilter.getInstance(this),
        getInstance(MqttSendServiceHandler.class));
  }
}
