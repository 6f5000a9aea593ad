package com.facebook.contacts.rows;

import java.util.Locale;

/** The list section a contact row comes from; its text form (lower case) is used in logging. */
public enum ContactRowSource {
  FAVORITES,
  CONTACTS,
  SEARCH_RESULT,
  AUTO_COMPLETE;

  @Override
  public String toString() {
    return name().toLowerCase(Locale.ROOT);
  }
}
