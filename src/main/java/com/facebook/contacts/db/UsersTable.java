package com.facebook.contacts.db;

import android.net.Uri;

/**
 * Defines the users table
 */
public final class UsersTable implements TableColumns {

  final ContactsDbContract database;

  /**
   * The URI for the users
   */
  public final Uri usersUri;

  public UsersTable(ContactsDbContract database) {
    this.database = database;
    // The URI is the database authority URI with "users" appended.
    usersUri = Uri.withAppendedPath(database.authorityUri, "users");
  }
}
