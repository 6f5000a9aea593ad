package com.facebook.messenger.neue.availability;

import com.facebook.inject.AbstractProvider;

/**
 * Every get() returns a new holder, so nothing is shared between injections.
 */
public final class ChatAvailabilityProvider extends AbstractProvider<ChatAvailabilityHolder>
{
  private static ChatAvailabilityHolder create()
  {
    return new ChatAvailabilityHolder();
  }

  @Override
  public final ChatAvailabilityHolder get()
  {
    return create();
  }
}
