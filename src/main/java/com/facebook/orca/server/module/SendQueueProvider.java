/*
 * Builds the plain send queue's handler. get wraps the injected QueueForwardingServiceHandler in a
 * FilteringServiceHandler with MqttSendServiceFilter, the same shape as the threads and stickers
 * providers but with a different filter.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.handler.QueueForwardingServiceHandler;
import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.mqtt.config.MqttSendServiceFilter;

final class SendQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return new FilteringServiceHandler(MqttSendServiceFilter.getInstance(this),
        getInstance(QueueForwardingServiceHandler.class));
  }
}
