package com.facebook.presence;

/** Whether a user is reachable now. */
public enum Availability {
  AVAILABLE,
  NONE
}
