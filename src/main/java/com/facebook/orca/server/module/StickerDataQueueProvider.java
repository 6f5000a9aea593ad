/*
 * Builds the sticker data queues' handler. createQueue pairs DataQueueServiceFilter with the
 * injected StickersServiceHandler, and QueueModule uses this provider for both the sticker and
 * sticker download data queues.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.handler.DataQueueServiceFilter;
import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.stickers.StickersServiceHandler;

final class StickerDataQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return new FilteringServiceHandler(DataQueueServiceFilter.getInstance(this),
        getInstance(StickersServiceHandler.class));
  }
}
