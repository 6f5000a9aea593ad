/*
 * Immutable query value: byIds copies the wanted ids into an immutable set and starts with
 * FRIENDS_AND_ME, and withLinkType returns a new query with the same ids. ContactIterators reads
 * the package-private fields directly.
 */
package com.facebook.contacts.iterator;

import com.facebook.contacts.graphql.ContactLinkType;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/** A query for contacts: the profile ids wanted and which people may match. */
public final class ContactQuery {
  final ImmutableSet<String> ids;
  final ContactLinkType linkType;

  private ContactQuery(ImmutableSet<String> ids, ContactLinkType linkType) {
    this.ids = ids;
    this.linkType = linkType;
  }

  public static ContactQuery byIds(Set<String> ids) {
    return new ContactQuery(ImmutableSet.copyOf(ids), ContactLinkType.FRIENDS_AND_ME);
  }

  public ContactQuery withLinkType(ContactLinkType linkType) {
    return new ContactQuery(ids, linkType);
  }
}
