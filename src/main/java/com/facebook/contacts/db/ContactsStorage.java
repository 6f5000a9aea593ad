/*
 * Keeps the local contacts cache in SQLite. Each contact is stored as a serialized row with its
 * fbid, display name and normalized sort name, plus one index row per term from
 * ContactNameIndexer; favorites are kept as ordered profile ids. Each write runs in its own
 * transaction, so the contacts, index and favorites tables change together or not at all. Reads go
 * through one query helper that deserializes the first column of each row, so every SELECT must
 * put data first.
 */
package com.facebook.contacts.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.contacts.graphql.Contact;
import com.facebook.inject.InjectorApi;
import com.facebook.user.names.NameNormalizer;
import com.facebook.user.names.NameNormalizerProvider;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.inject.Provider;

/**
 * Reads and writes the contacts database: the contacts (as JSON), their name-index terms and the
 * favorites. Search matches the start of index terms. Called off the UI thread.
 */
public class ContactsStorage {
  private final ContactsDatabase database;
  private final ContactSerializer serializer;
  /**
   * get() is called once per inserted contact, and that indexer's terms are read right after
   * indexName.
   */
  private final Provider<ContactNameIndexer> indexerProvider;
  /**
   * Normalizes names for both sort_name and search queries, so both sides compare in the same
   * form.
   */
  private final NameNormalizer normalizer;

  public ContactsStorage(ContactsDatabase database, ContactSerializer serializer,
      Provider<ContactNameIndexer> indexerProvider, NameNormalizer normalizer) {
    this.database = database;
    this.serializer = serializer;
    this.indexerProvider = indexerProvider;
    this.normalizer = normalizer;
  }

  /**
   * A factory: each call builds a new storage from the injector's dependencies.
   */
  public static ContactsStorage create(InjectorApi injector) {
    return new ContactsStorage(injector.getInstance(ContactsDatabase.class),
        ContactSerializer.getInstance(injector), ContactNameIndexer.getProvider(injector),
        NameNormalizerProvider.getInstance(injector));
  }

  /** Replaces every stored contact and the favorites with the server's lists. */
  public void replaceAll(List<Contact> contacts, List<String> favoriteIds) {
    SQLiteDatabase db = database.get();
    db.beginTransaction();
    try {
      // Both tables are cleared before inserting, so contacts missing from the new list disappear
      // along with their index terms.
      db.delete(ContactsSchemaPart.CONTACTS, null, null);
      db.delete(ContactsSchemaPart.INDEX, null, null);
      for (Contact contact : contacts) {
        insert(db, contact);
      }
      // Favorites are replaced in the same transaction, so readers never see old favorites mixed
      // with new contacts.
      writeFavorites(db, favoriteIds);
      // Without this mark, endTransaction rolls back every step, e.g. when an insert throws.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /** Adds or replaces one contact. */
  public void putContact(Contact contact) {
    SQLiteDatabase db = database.get();
    db.beginTransaction();
    try {
      // Old rows are removed first, because contact_id is unique in contacts and the index terms
      // would otherwise pile up.
      deleteRows(db, contact.getContactId());
      insert(db, contact);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /** Removes a contact and its favorite entry. */
  public void deleteContact(String contactId, String profileId) {
    SQLiteDatabase db = database.get();
    db.beginTransaction();
    try {
      deleteRows(db, contactId);
      // Without a profile id, only the contact and its index terms are removed and the favorites
      // stay.
      if (profileId != null) {
        db.delete(FavoritesSchemaPart.FAVORITES, TableColumns.FBID + "=?", new String[] {profileId});
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Replaces the whole favorites list; ids with no stored contact are kept, and the join in
   * getFavorites skips them.
   */
  public void setFavorites(List<String> favoriteIds) {
    SQLiteDatabase db = database.get();
    db.beginTransaction();
    try {
      writeFavorites(db, favoriteIds);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /** The stored contact of a profile, or null. */
  public Contact getContactByProfileId(String profileId) {
    ImmutableList<Contact> found = query("SELECT " + TableColumns.DATA + " FROM " + ContactsSchemaPart.CONTACTS
        + " WHERE " + TableColumns.FBID + "=?", new String[] {profileId});
    // fbid is not a unique column, so with several matches the first row SQLite returns is taken.
    return found.isEmpty() ? null : found.get(0);
  }

  /** Every contact, by name. */
  public ImmutableList<Contact> getContacts() {
    return query("SELECT " + TableColumns.DATA + " FROM " + ContactsSchemaPart.CONTACTS + " ORDER BY "
        + TableColumns.SORT_NAME, null);
  }

  /** The favorites that are contacts, in the favorites' order. */
  public ImmutableList<Contact> getFavorites() {
    // This is an inner join, so favorites whose fbid has no stored contact are dropped; the order
    // comes from the stored position.
    return query("SELECT c." + TableColumns.DATA + " FROM " + FavoritesSchemaPart.FAVORITES + " f JOIN "
        + ContactsSchemaPart.CONTACTS + " c ON c." + TableColumns.FBID + "=f." + TableColumns.FBID
        + " ORDER BY f." + TableColumns.POSITION, null);
  }

  /**
   * Contacts with an index term starting with the query's normalized text (a term is a
   * permutation of the name's tokens, joined or dotted, or a suggestion), by name.
   */
  public ImmutableList<Contact> search(String query) {
    // Terms join a name's tokens without spaces ("annlee", "ann.lee"), so spaces are dropped.
    String term = normalizer.normalize(query).replaceAll("\\s+", "");
    // When nothing is left after normalizing and dropping spaces, every contact is listed instead
    // of none.
    if (term.isEmpty()) {
      return getContacts();
    }
    // Escapes the LIKE wildcards so they match literally, backslash first so that added escapes
    // are not doubled, then appends % for a prefix match: "a_b" becomes "a\_b%".
    String pattern = term.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    // The IN subquery tests membership, so a contact appears once even when several of its terms
    // match.
    return query("SELECT " + TableColumns.DATA + " FROM " + ContactsSchemaPart.CONTACTS + " WHERE "
        + TableColumns.CONTACT_ID + " IN (SELECT " + TableColumns.CONTACT_ID + " FROM " + ContactsSchemaPart.INDEX
        + " WHERE " + TableColumns.TOKEN + " LIKE ? ESCAPE '\\') ORDER BY " + TableColumns.SORT_NAME,
        new String[] {pattern});
  }

  /** Sets the messenger-user flag of the stored contact of a profile, if there is one. */
  public void setMessengerUser(String profileId, boolean isMessengerUser) {
    // Reads the contact, changes one flag and writes it back: the rebuilt Contact keeps every
    // other field, and putContact reindexes it.
    Contact contact = getContactByProfileId(profileId);
    if (contact != null) {
      putContact(new Contact(contact.getContactId(), contact.getId(), contact.getName(), contact.getPhones(),
          contact.getNameEntries(), contact.getFriendshipStatus(), isMessengerUser, contact.isFavorite()));
    }
  }

  private void insert(SQLiteDatabase db, Contact contact) {
    // A contact without a name is still stored, with a null display name and no index terms.
    String displayName = contact.getName() == null ? null : contact.getName().getDisplayName();
    ContentValues values = new ContentValues();
    values.put(TableColumns.CONTACT_ID, contact.getContactId());
    values.put(TableColumns.FBID, contact.getId());
    values.put(TableColumns.DISPLAY_NAME, displayName);
    // Listings order by the normalized form rather than by the raw name.
    values.put(TableColumns.SORT_NAME, normalizer.normalize(displayName));
    values.put(TableColumns.IS_MESSENGER_USER, contact.isMessengerUser() ? 1 : 0);
    try {
      values.put(TableColumns.DATA, serializer.serialize(contact));
    } catch (IOException e) {
      // Serialization failures are rethrown unchecked, which rolls back the surrounding
      // transaction because setTransactionSuccessful is never reached.
      throw new UncheckedIOException(e);
    }
    // insertOrThrow makes a duplicate contact_id fail loudly; the index inserts below use insert,
    // which returns -1 on failure instead of throwing.
    db.insertOrThrow(ContactsSchemaPart.CONTACTS, null, values);
    if (displayName != null) {
      ContactNameIndexer indexer = indexerProvider.get();
      // The name is trimmed and split on runs of whitespace, e.g. " Ann  Lee " gives [Ann, Lee].
      indexer.indexName(displayName, displayName.trim().split("\\s+"), 0);
      for (String term : indexer.getTerms()) {
        ContentValues termValues = new ContentValues();
        termValues.put(TableColumns.CONTACT_ID, contact.getContactId());
        termValues.put(TableColumns.TOKEN, term);
        db.insert(ContactsSchemaPart.INDEX, null, termValues);
      }
    }
  }

  /**
   * Removes a contact's row and its index terms; favorites are keyed by fbid and are left alone.
   */
  private static void deleteRows(SQLiteDatabase db, String contactId) {
    String[] args = {contactId};
    db.delete(ContactsSchemaPart.CONTACTS, TableColumns.CONTACT_ID + "=?", args);
    db.delete(ContactsSchemaPart.INDEX, TableColumns.CONTACT_ID + "=?", args);
  }

  private static void writeFavorites(SQLiteDatabase db, List<String> favoriteIds) {
    // The table is emptied first, so positions restart at 0 and follow the list order, e.g. [x, y]
    // gives x=0, y=1. A repeated id breaks the UNIQUE constraint, insert returns -1, and only the
    // first position is kept.
    db.delete(FavoritesSchemaPart.FAVORITES, null, null);
    int position = 0;
    for (String id : favoriteIds) {
      ContentValues values = new ContentValues();
      values.put(TableColumns.FBID, id);
      values.put(TableColumns.POSITION, position++);
      db.insert(FavoritesSchemaPart.FAVORITES, null, values);
    }
  }

  private ImmutableList<Contact> query(String sql, String[] args) {
    ImmutableList.Builder<Contact> contacts = ImmutableList.builder();
    // try-with-resources closes the cursor even when deserializing throws; only column 0 is read.
    try (Cursor cursor = database.get().rawQuery(sql, args)) {
      while (cursor.moveToNext()) {
        contacts.add(serializer.deserialize(cursor.getString(0)));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return contacts.build();
  }
}
