package com.facebook.contacts.rows;

/** Which app a contact uses, shown as the badge on the contact's tile. */
public enum ContactAppType {
  ON_MESSENGER,
  ON_FACEBOOK
}
