/*
 * Creates the two tables behind contact storage and names them for the base SchemaPart, which is
 * registered as schema part "contacts" at version 1. ContactsStorage writes one contacts row per
 * contact, keyed uniquely by contact_id. It also writes many contacts_index rows per contact, all
 * sharing that contact_id.
 */
package com.facebook.contacts.db;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.sqlite.SchemaPart;
import com.facebook.inject.InjectorApi;

/**
 * The contacts tables: "contacts" (one row per contact, the contact as JSON in "data") and
 * "contacts_index" (the name-index terms of each contact, which search matches by prefix).
 */
public class ContactsSchemaPart extends SchemaPart {
  static final String CONTACTS = "contacts";
  static final String INDEX = "contacts_index";

  public static ContactsSchemaPart getInstance(InjectorApi injector) {
    return new ContactsSchemaPart();
  }

  public ContactsSchemaPart() {
    super("contacts", 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // contact_id is UNIQUE, so inserting a contact twice fails; ContactsStorage deletes the old
    // rows first.
    db.execSQL("CREATE TABLE " + CONTACTS + " (" + TableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + TableColumns.CONTACT_ID + " TEXT UNIQUE, " + TableColumns.FBID + " TEXT, "
        + TableColumns.DISPLAY_NAME + " TEXT, " + TableColumns.SORT_NAME + " TEXT, "
        + TableColumns.IS_MESSENGER_USER + " INTEGER, " + TableColumns.DATA + " TEXT)");
    // Indexes fbid for the profile lookups and the favorites join.
    db.execSQL("CREATE INDEX contacts_fbid ON " + CONTACTS + " (" + TableColumns.FBID + ")");
    db.execSQL("CREATE TABLE " + INDEX + " (" + TableColumns.CONTACT_ID + " TEXT, " + TableColumns.TOKEN + " TEXT)");
    // Indexes the terms that search matches by prefix.
    db.execSQL("CREATE INDEX contacts_index_token ON " + INDEX + " (" + TableColumns.TOKEN + ")");
  }

  @Override
  protected String[] getTableNames() {
    return new String[] {CONTACTS, INDEX};
  }
}
