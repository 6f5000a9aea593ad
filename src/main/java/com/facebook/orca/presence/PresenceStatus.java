package com.facebook.orca.presence;

/** What a presence indicator shows for a contact. */
public enum PresenceStatus {
  NONE,
  ONLINE,
  PUSHABLE,
  NEARBY,
  AVAILABLE_ON_MOBILE,
  AVAILABLE_ON_WEB
}
