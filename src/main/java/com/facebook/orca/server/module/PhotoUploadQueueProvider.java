/*
 * Supplies a queue handler that is the injected PhotoUploadServiceHandler, unwrapped. QueueModule
 * binds it to both the photo upload and photo resize queues.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.photos.upload.PhotoUploadServiceHandler;

final class PhotoUploadQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return getInstance(PhotoUploadServiceHandler.class);
  }
}
