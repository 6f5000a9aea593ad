package com.facebook.contacts.picker;

import com.facebook.contacts.rows.ContactPickerUserRow;
import com.facebook.user.model.UserWithIdentifier;

/** A user row of the people list: the user, its section, and the contact row that draws it. */
public final class UserPickerRow implements ContactPickerRow {
  private final UserWithIdentifier user;
  private final UserRowSource source;
  private final ContactPickerUserRow contactRow;

  public UserPickerRow(UserWithIdentifier user, UserRowSource source, ContactPickerUserRow contactRow) {
    this.user = user;
    this.source = source;
    this.contactRow = contactRow;
  }

  public UserWithIdentifier getUser() {
    return user;
  }

  public UserRowSource getSource() {
    return source;
  }

  public ContactPickerUserRow getContactRow() {
    return contactRow;
  }
}
