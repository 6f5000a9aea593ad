package com.facebook.contacts.list;

import com.facebook.user.model.User;
import com.facebook.user.model.UserWithIdentifier;

/** The contact a list row shows, as handed to the row's context menu. */
public final class ContactListItem {
  private final UserWithIdentifier contact;

  public ContactListItem(UserWithIdentifier contact) {
    this.contact = contact;
  }

  public User getUser() {
    return contact.getUser();
  }

  public UserWithIdentifier getContact() {
    return contact;
  }
}
