/*
 * Builds the plain sticker queues' handler. createQueue wraps the injected
 * QueueForwardingServiceHandler with StickersServiceFilter, and QueueModule uses this provider for
 * both the stickers and sticker download queues.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.handler.QueueForwardingServiceHandler;
import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.stickers.StickersServiceFilter;

final class StickersQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return new FilteringServiceHandler(StickersServiceFilter.getInstance(this),
        getInstance(QueueForwardingServiceHandler.class));
  }
}
