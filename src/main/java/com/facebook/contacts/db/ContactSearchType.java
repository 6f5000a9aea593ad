package com.facebook.contacts.db;

/** The kinds of contact a search covers: every contact, or the favorites only. */
public enum ContactSearchType {
  CONTACT,
  FAVORITE
}
