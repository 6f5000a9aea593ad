package com.facebook.orca.contacts.picker;

/** Hears taps on a group row. */
public interface GroupContactRowListener {
  void onGroupRowClicked(GroupContactRow row);
}
