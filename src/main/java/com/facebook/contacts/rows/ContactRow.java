package com.facebook.contacts.rows;

/** A row of a contacts list; its text is shown with the row (may be null). */
public interface ContactRow {
  String getText();
}
