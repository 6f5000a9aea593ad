package com.facebook.contacts.db;

import android.content.Context;
import android.net.Uri;

import com.facebook.inject.InjectorApi;
import com.google.common.collect.ImmutableSet;

/**
 * The content URIs of the contacts data, under the authority "<package>.contacts": the contacts
 * table, users, favorites and search.
 */
public class ContactsDbContract {
  public static final ImmutableSet<ContactSearchType> ALL_SEARCH_TYPES =
      ImmutableSet.copyOf(ContactSearchType.values());

  public final String authority;
  public final Uri authorityUri;
  public final ContactsTable contactsTable;
  public final UsersTable usersTable;
  public final FavoritesTable favoritesTable;
  public final SearchTable searchTable;

  public ContactsDbContract(String packageName) {
    this.authority = packageName + ".contacts";
    this.authorityUri = Uri.parse("content://" + authority);
    this.contactsTable = new ContactsTable(this);
    this.usersTable = new UsersTable(this);
    this.favoritesTable = new FavoritesTable(this);
    this.searchTable = new SearchTable(this, SearchTableType.CONTACTS);
  }

  public static ContactsDbContract getInstance(InjectorApi injector) {
    return new ContactsDbContract(injector.getInstance(Context.class).getPackageName());
  }

  /** The contacts table; deleting its content URI empties the contacts data. */
  public static final class ContactsTable implements TableColumns {
    public final Uri contentUri;

    ContactsTable(ContactsDbContract contract) {
      this.contentUri = Uri.withAppendedPath(contract.authorityUri, ContactsSchemaPart.CONTACTS);
    }
  }
}
