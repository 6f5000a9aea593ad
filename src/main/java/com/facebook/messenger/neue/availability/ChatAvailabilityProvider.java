/*
 * Each get call returns a freshly constructed ChatAvailabilityState rather than a shared instance.
 */
package com.facebook.messenger.neue.availability;

import com.facebook.inject.AbstractProvider;
import com.facebook.messenger.neue.availability.policy.ChatAvailabilityState;

public final class ChatAvailabilityProvider extends AbstractProvider<ChatAvailabilityState>
{
  private static ChatAvailabilityState create()
  {
    return new ChatAvailabilityState();
  }

  @Override
  public final ChatAvailabilityState get()
  {
    return create();
  }
}
