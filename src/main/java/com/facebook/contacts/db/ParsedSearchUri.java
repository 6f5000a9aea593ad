package com.facebook.contacts.db;

import com.google.common.collect.ImmutableSet;

/**
 * Tuple for search uri parsing results
 */
public final class ParsedSearchUri {

  /**
   * search term
   */
  public final String searchTerm;

  /**
   * types included in the search
   */
  public final ImmutableSet<ContactSearchType> contactTypes;

  final ContactsDbContract database;

  /**
   * searchTerm is "" when the parsed URI had no term segment.
   */
  public ParsedSearchUri(ContactsDbContract database, String searchTerm,
      ImmutableSet<ContactSearchType> contactTypes) {
    this.database = database;
    this.searchTerm = searchTerm;
    this.contactTypes = contactTypes;
  }
}
