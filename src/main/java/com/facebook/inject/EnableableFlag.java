package com.facebook.inject;

/** Simple enableable that can only be disabled. */
public final class EnableableFlag implements Enableable {
  private boolean enabled = true;

  @Override
  public final boolean isEnabled() {
    return enabled;
  }

  /**
   * One-way: nothing in this class sets the flag back to true.
   */
  public final void disable() {
    enabled = false;
  }
}
