package com.facebook.contacts.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines the favorites table
 */
public final class FavoritesTable implements BaseColumns {

  final ContactsDbContract database;

  /**
   * The URI for the favorites table
   */
  public final Uri favoritesUri;

  public FavoritesTable(ContactsDbContract database) {
    this.database = database;
    // The URI is the database authority URI with "favorites" appended.
    favoritesUri = Uri.withAppendedPath(database.authorityUri, "favorites");
  }
}
