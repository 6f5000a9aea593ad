package com.facebook.contacts.picker;

import java.util.Locale;

/** The section of the people list a user row belongs to; its text form (lower case) is logged. */
public enum UserRowSource {
  FAVORITES,
  CONTACTS,
  SEARCH_RESULT;

  @Override
  public String toString() {
    return name().toLowerCase(Locale.ROOT);
  }
}
