package com.facebook.orca.contacts.picker;

import java.util.Locale;

/** The section of the people list a thread row belongs to; its text form (lower case) is logged. */
public enum ThreadRowSource {
  SEARCH_RESULT;

  @Override
  public String toString() {
    return name().toLowerCase(Locale.ROOT);
  }
}
