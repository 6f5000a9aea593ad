package com.facebook.inject;

/**
 * An {@link Enableable} reports whether an object is currently enabled.
 */
public interface Enableable {
  /**
   * The answer can change over time, as with EnableableFlag after disable().
   */
  public boolean isEnabled();
}
