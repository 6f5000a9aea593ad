package com.facebook.contacts.db;

/** The search tables of the contacts data, with the path of each under the contacts authority. */
public enum SearchTableType {
  CONTACTS("search");

  public final String searchTableContentPath;

  SearchTableType(String searchTableContentPath) {
    this.searchTableContentPath = searchTableContentPath;
  }
}
