/*
 * Supplies the image search queue's handler. get returns the injected ImageSearchServiceHandler as
 * it is, with no filter wrapped around it.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.images.ImageSearchServiceHandler;

final class ImageSearchQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return getInstance(ImageSearchServiceHandler.class);
  }
}
