package com.facebook.contacts.iterator;

import com.facebook.contacts.graphql.Contact;

import java.util.Iterator;

/** The contacts a query found, one by one; close it when done. */
public final class ContactIterator implements Iterator<Contact> {
  private final Iterator<Contact> contacts;

  ContactIterator(Iterator<Contact> contacts) {
    this.contacts = contacts;
  }

  @Override
  public boolean hasNext() {
    return contacts.hasNext();
  }

  @Override
  public Contact next() {
    return contacts.next();
  }

  /** Nothing stays open: the contacts were read at once. */
  public void close() {
  }
}
