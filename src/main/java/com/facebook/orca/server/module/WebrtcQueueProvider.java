/*
 * Builds the WebRTC queue's handler: the injected ProtocolServiceFilter wrapped around a new
 * TerminalServiceHandler. This matches the two innermost levels of DataThreadsQueueProvider's
 * chain, without its outer filters.
 */
package com.facebook.orca.server.module;

import com.facebook.fbservice.service.FilteringServiceHandler;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.TerminalServiceHandler;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.protocol.ProtocolServiceFilter;

final class WebrtcQueueProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createQueue();
  }

  private ServiceHandler createQueue()
  {
    return new FilteringServiceHandler(getInstance(ProtocolServiceFilter.class), new TerminalServiceHandler());
  }
}
