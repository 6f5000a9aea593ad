package com.facebook.orca.contacts.picker;

import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

/** Builds a ContactPickerSnapshot: a named list of users. */
public final class ContactPickerSnapshotBuilder {
  String name;
  final ImmutableList.Builder<User> usersBuilder = ImmutableList.builder();
}
