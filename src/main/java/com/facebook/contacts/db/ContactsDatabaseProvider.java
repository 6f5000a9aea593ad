/*
 * Builds a ContactsDatabase for injection from the Android context, a UI-thread assertor, a
 * database counter, the contacts and favorites schema parts, and a database helper factory.
 */
package com.facebook.contacts.db;

import android.content.Context;

import com.facebook.common.executors.UiThreadAssertorProvider;
import com.facebook.database.counters.DatabaseCounter;
import com.facebook.database.sqlite.DatabaseHelperFactory;
import com.facebook.inject.AbstractProvider;

public final class ContactsDatabaseProvider extends AbstractProvider {
  @Override
  public final Object get() {
    // The declared return type is Object, so callers cast the result to ContactsDatabase.
    return createDatabase();
  }

  /**
   * Passing this to each getInstance call resolves the dependencies through the same injector that
   * asked for the database.
   */
  private ContactsDatabase createDatabase() {
    // Each get builds a new database supplier with dependencies resolved through this provider.
    return new ContactsDatabase(
        getInstance(Context.class),
        UiThreadAssertorProvider.getInstance(this),
        DatabaseCounter.getInstance(this),
        ContactsSchemaPart.getInstance(this),
        FavoritesSchemaPart.getInstance(this),
        DatabaseHelperFactory.getInstance(this));
  }
}
