package com.facebook.orca.contacts.picker;

import com.facebook.contacts.picker.UserRowSource;

/** The header of a section of the people list (favorites, contacts, search results). */
public class ContactPickerSectionRow implements ContactPickerListItem {
  private final UserRowSource section;
  private final String title;

  public ContactPickerSectionRow(UserRowSource section, String title) {
    this.section = section;
    this.title = title;
  }

  public UserRowSource getSection() {
    return section;
  }

  public String getTitle() {
    return title;
  }
}
