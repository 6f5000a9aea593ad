package com.facebook.orca.contacts.loader;

import com.facebook.contacts.graphql.Contact;
import com.google.common.collect.ImmutableList;

/**
 * What the contacts loader found: the favorites and the contacts (for a search, the matches and
 * the query).
 */
public final class ContactsLoadResult {
  private final ImmutableList<Contact> favorites;
  private final ImmutableList<Contact> contacts;
  private final String query;

  public ContactsLoadResult(ImmutableList<Contact> favorites, ImmutableList<Contact> contacts, String query) {
    this.favorites = favorites;
    this.contacts = contacts;
    this.query = query;
  }

  public ImmutableList<Contact> getFavorites() {
    return favorites;
  }

  public ImmutableList<Contact> getContacts() {
    return contacts;
  }

  /** The search query, or null when this is the whole list. */
  public String getQuery() {
    return query;
  }

  public boolean isSearch() {
    return query != null;
  }
}
