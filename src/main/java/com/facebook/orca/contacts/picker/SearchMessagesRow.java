package com.facebook.orca.contacts.picker;

/** The row that offers to search the messages for the current query. */
public final class SearchMessagesRow implements ContactPickerListItem {
  private final String query;

  public SearchMessagesRow(String query) {
    this.query = query;
  }

  public String getQuery() {
    return query;
  }
}
