/*
 * Injection provider that creates a new NeueNavigationLogger on every get() call, pulling its four
 * collaborators from the injector through this provider.
 */
package com.facebook.messenger.neue.analytics;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.presence.PresenceVisibilityChecker;
import com.facebook.orca.threads.ThreadParticipantSelector;
import com.facebook.orca.threads.ThreadReadStateChecker;

public final class NeueNavigationLoggerProvider extends AbstractProvider {
  @Override
  public final Object get()
  {
    return createNavigationLogger();
  }

  private NeueNavigationLogger createNavigationLogger()
  {
    // The arguments follow the constructor's order: logger, read-state checker, participant
    // selector, presence checker.
    return new NeueNavigationLogger( getInstance( AnalyticsLogger.class ), ThreadReadStateChecker.create( this ), getInstance( ThreadParticipantSelector.class ), PresenceVisibilityChecker.getInstance( this ) );
  }
}
