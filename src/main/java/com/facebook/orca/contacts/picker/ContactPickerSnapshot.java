/*
 * Holds a name and a user list taken from a ContactPickerSnapshotBuilder at construction. The
 * users are built into a Guava ImmutableList, so later additions to the builder do not reach the
 * snapshot.
 */
package com.facebook.orca.contacts.picker;

import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class ContactPickerSnapshot {

    private String name;

    private ImmutableList<User> users;

    public ContactPickerSnapshot(ContactPickerSnapshotBuilder builder) {
        this.name = builder.name;
        this.users = builder.usersBuilder.build();
    }

    public final String getName() {
        return this.name;
    }

    public final ImmutableList<User> getUsers() {
        return this.users;
    }
}
