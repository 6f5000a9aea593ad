/*
 * Builds the data-side handler that QueueModule binds to both the threads and push data queues.
 * get returns three nested FilteringServiceHandlers whose innermost handler is a new
 * TerminalServiceHandler.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.handler.DataQueueServiceFilter;
import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.TerminalServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.database.DatabaseServiceFilter;
import com.facebook.orca.protocol.ProtocolServiceFilter;

final class DataThreadsQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  // Chain: data queue filter -> database -> protocol -> terminal handler.
  private ServiceHandler createQueue()
  {
    // DataQueueServiceFilter comes from its own static getInstance, which is given this provider,
    // while the database and protocol filters come from the provider's getInstance lookup.
    return new FilteringServiceHandler(DataQueueServiceFilter.getInstance(this),
        new FilteringServiceHandler(getInstance(DatabaseServiceFilter.class),
            new FilteringServiceHandler(getInstance(ProtocolServiceFilter.class), new TerminalServiceHandler())));
  }
}
