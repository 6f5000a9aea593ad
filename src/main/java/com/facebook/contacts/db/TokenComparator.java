package com.facebook.contacts.db;

import java.util.Comparator;

/** Orders name tokens for indexing long names: longest first, then alphabetically. */
final class TokenComparator implements Comparator<String> {
  final ContactNameIndexer indexer;

  TokenComparator(ContactNameIndexer indexer) {
    this.indexer = indexer;
  }

  @Override
  public int compare(String a, String b) {
    int byLength = Integer.compare(b.length(), a.length());
    return byLength != 0 ? byLength : a.compareTo(b);
  }
}
