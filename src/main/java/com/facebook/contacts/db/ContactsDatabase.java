/*
 * Supplies the SQLite database named contacts_db2, built from the contacts and favorites schema
 * parts, and reports a maximum database size of 100 * 1024 to the base supplier.
 */
package com.facebook.contacts.db;

import android.content.Context;

import com.facebook.common.executors.UiThreadAssertor;
import com.facebook.database.counters.DatabaseCounter;
import com.facebook.database.sqlite.AbstractDatabaseSupplier;
import com.facebook.database.sqlite.DatabaseHelperFactory;
import com.google.common.collect.ImmutableList;

import javax.inject.Inject;

public class ContactsDatabase extends AbstractDatabaseSupplier {
  @Inject
  public ContactsDatabase(Context context,
      UiThreadAssertor uiThreadAssertor,
      DatabaseCounter counter,
      ContactsSchemaPart contactsDatabaseSupplier,
      FavoritesSchemaPart favoritesDatabaseSupplier,
      DatabaseHelperFactory helperFactory) {
    // The schema parts are passed in this order, contacts before favorites, together with the
    // context, UI thread assertor and counter the base supplier takes.
    super(context, uiThreadAssertor, counter,
        ImmutableList.of(contactsDatabaseSupplier, favoritesDatabaseSupplier),
        "contacts_db2", helperFactory);
  }

  @Override
  protected final int getMaxDatabaseSize() {
    return 100 * 1024;
  }
}
