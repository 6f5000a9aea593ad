/*
 * Exposes the contacts data read-only through a content provider. Every call fetches the contract,
 * storage and database from the injector of the provider's context. Query picks a list by URI: the
 * contacts table, the favorites, or otherwise a parsed search URI. It then turns the stored
 * Contact list into a two-column cursor of fbid and display name. Deleting the contacts table URI
 * wipes all the contacts data, and inserts and updates throw.
 */
package com.facebook.contacts.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.facebook.contacts.graphql.Contact;
import com.facebook.inject.FbInjector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts data as a content provider (authority "<package>.contacts"): deleting the
 * contacts table empties the whole contacts database (logout); the search URI lists the matching
 * contacts (fbid, display_name). The data itself is written by the contacts operations.
 */
public class ContactsContentProvider extends ContentProvider {
  private static final String[] COLUMNS = {TableColumns.FBID, TableColumns.DISPLAY_NAME};

  @Override
  public boolean onCreate() {
    // Nothing is set up here; dependencies are fetched from the injector on each call instead.
    return true;
  }

  private FbInjector injector() {
    return FbInjector.get(getContext());
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    ContactsDbContract contract = injector().getInstance(ContactsDbContract.class);
    // Only the exact contacts table URI may be deleted, and the selection and its arguments are
    // ignored.
    if (!uri.equals(contract.contactsTable.contentUri)) {
      throw new IllegalArgumentException("Unsupported uri " + uri);
    }
    // The count is taken before clearing, because the storage would report zero afterwards; it
    // counts contacts only, not favorites or index rows.
    int count = injector().getInstance(ContactsStorage.class).getContacts().size();
    injector().getInstance(ContactsDatabase.class).clearAllData();
    return count;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    ContactsDbContract contract = injector().getInstance(ContactsDbContract.class);
    ContactsStorage storage = injector().getInstance(ContactsStorage.class);
    List<Contact> contacts;
    if (uri.equals(contract.contactsTable.contentUri)) {
      contacts = storage.getContacts();
    } else if (uri.equals(contract.favoritesTable.favoritesUri)) {
      contacts = storage.getFavorites();
    } else {
      // Any URI other than the two table URIs goes to the search parser.
      ParsedSearchUri search = contract.searchTable.parseSearchUri(uri);
      // A search that covers all contacts uses the index search; a favorites-only search starts
      // from the favorites list.
      if (search.contactTypes.contains(ContactSearchType.CONTACT)) {
        contacts = storage.search(search.searchTerm);
      } else {
        contacts = storage.getFavorites();
        // A search term keeps the favorites that the search finds, in the favorites' order.
        if (!search.searchTerm.isEmpty()) {
          // Matches are collected by id so that each favorite is checked in constant time, e.g.
          // favorites [A, B, C] with search hits {C, A} give [A, C].
          Set<String> matchingIds = new HashSet<>();
          for (Contact match : storage.search(search.searchTerm)) {
            matchingIds.add(match.getId());
          }
          List<Contact> matchingFavorites = new ArrayList<>();
          for (Contact favorite : contacts) {
            if (matchingIds.contains(favorite.getId())) {
              matchingFavorites.add(favorite);
            }
          }
          contacts = matchingFavorites;
        }
      }
    }
    MatrixCursor cursor = new MatrixCursor(COLUMNS);
    for (Contact contact : contacts) {
      // A contact without a name gets a null display_name cell and is not skipped.
      cursor.addRow(new Object[] {contact.getId(), contact.getName() == null ? null : contact.getName().getDisplayName()});
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    // No MIME type is reported for any URI.
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Contacts are written by the contacts operations");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Contacts are written by the contacts operations");
  }
}
