package com.facebook.orca.contacts.picker;

import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

/** Builds a ContactPickerSnapshot: a named list of users. */
public final class ContactPickerSnapshotBuilder {
  String name;
  final ImmutableList.Builder<User> usersBuilder = ImmutableList.builder();

  public ContactPickerSnapshotBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public ContactPickerSnapshotBuilder addUser(User user) {
    usersBuilder.add(user);
    return this;
  }

  public ContactPickerSnapshot build() {
    return new ContactPickerSnapshot(this);
  }
}
