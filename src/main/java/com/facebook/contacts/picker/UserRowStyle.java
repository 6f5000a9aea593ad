package com.facebook.contacts.picker;

/** How a user row of the people list is drawn: with presence, or as a plain messenger row. */
public enum UserRowStyle {
  NEUE_PICKER_WITH_PRESENCE,
  MESSENGER_TAB
}
