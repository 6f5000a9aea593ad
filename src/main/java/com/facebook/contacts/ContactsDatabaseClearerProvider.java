/*
 * Injector provider that builds a new ContactsDatabaseClearer on each get() call from the contacts
 * contract and content resolver resolved through this provider.
 */
package com.facebook.contacts;


import com.facebook.common.systemservice.ContentResolverProvider;
import com.facebook.contacts.db.ContactsDbContract;
import com.facebook.inject.AbstractProvider;

public final class ContactsDatabaseClearerProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createClearer();
  }

  private ContactsDatabaseClearer createClearer() {
    return new ContactsDatabaseClearer(
        ContactsDbContract.getInstance(this),
        ContentResolverProvider.getContentResolver2(this));
  }
}
