/*
 * Implements a logout database clearer that deletes every row behind the contacts table's content
 * URI through the content resolver, and throws if the resolver reports a negative count.
 */
package com.facebook.contacts;

import android.content.ContentResolver;

import com.facebook.auth.logout.DatabaseClearer;
import com.facebook.contacts.db.ContactsDbContract;

import javax.inject.Inject;

/**
 * Clears out the contacts database.
 */
public class ContactsDatabaseClearer implements DatabaseClearer {
  private final ContactsDbContract contactsDatabase;
  private final ContentResolver contentResolver;

  @Inject
  public ContactsDatabaseClearer(
      ContactsDbContract contactsDatabase,
      ContentResolver contentResolver) {
    this.contactsDatabase = contactsDatabase;
    this.contentResolver = contentResolver;
  }

  @Override
  public final void clearDatabase() {
    // Null selection and arguments select all rows; a count of zero passes, so clearing an already
    // empty table is not an error.
    if (contentResolver.delete(contactsDatabase.contactsTable.contentUri, null, null) < 0) {
      throw new RuntimeException("Failed to delete contacts database");
    }
  }
}
