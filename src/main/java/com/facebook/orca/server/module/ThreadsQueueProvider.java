/*
 * Builds the handler for the plain threads queue, and also for the push queue, which QueueModule
 * binds to this provider. createQueue wraps the injected QueueForwardingServiceHandler with
 * ThreadServiceFilter.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.handler.QueueForwardingServiceHandler;
import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.thread.ThreadServiceFilter;

final class ThreadsQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return new FilteringServiceHandler(ThreadServiceFilter.getInstance(this),
        getInstance(QueueForwardingServiceHandler.class));
  }
}
