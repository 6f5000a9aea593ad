package com.facebook.messenger.neue.availability.policy;

/** The user's chat availability as last read by {@link ChatAvailabilityModule#refresh()}. */
public class ChatAvailabilityState {
  private boolean available;

  /** True when others see the user as available for chat. */
  public boolean isAvailable() {
    return this.available;
  }

  void setAvailable(boolean available) {
    this.available = available;
  }
}
