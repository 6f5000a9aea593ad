package com.facebook.orca.presence;

/**
 * The display styles of presence text information.
 */
public enum PresenceTextStyle {

  /**
   * The long version of the presence text.
   */
  VERBOSE,
  /**
   * The abbreviated version of the presence text.
   */
  ABBREVIATED,
  /**
   * The short version of the presence text.
   */
  SHORT
}
