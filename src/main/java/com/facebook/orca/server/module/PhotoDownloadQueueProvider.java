/*
 * Supplies the photo download queue's handler. get returns the injected
 * PhotoDownloadServiceHandler directly, with no FilteringServiceHandler around it.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.photos.download.PhotoDownloadServiceHandler;

final class PhotoDownloadQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return getInstance(PhotoDownloadServiceHandler.class);
  }
}
