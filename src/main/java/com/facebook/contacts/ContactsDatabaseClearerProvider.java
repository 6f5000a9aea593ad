package com.facebook.contacts;

import android.content.ContentResolver;

import com.facebook.common.systemservice.ContentResolverProvider;
import com.facebook.contacts.db.ContactsDbContract;
import com.facebook.inject.AbstractProvider;

public final class ContactsDatabaseClearerProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createClearer();
  }

  /**
   * Each get builds a new clearer, with both dependencies resolved through this provider.
   */
  private ContactsDatabaseClearer createClearer() {
    return new ContactsDatabaseClearer(
        (ContactsDbContract) ContactsDbContract.getInstance(this),
        (ContentResolver) ContentResolverProvider.getContentResolver2(this));
  }
}
