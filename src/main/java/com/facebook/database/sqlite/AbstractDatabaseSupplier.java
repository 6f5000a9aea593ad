package com.facebook.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.common.executors.UiThreadAssertor;
import com.facebook.database.counters.DatabaseCounter;
import com.google.common.collect.ImmutableList;

/**
 * Supplies one SQLite database made of schema parts; opened on first use, never on the UI
 * thread. A file larger than getMaxDatabaseSize() KB is emptied when it is opened.
 */
public abstract class AbstractDatabaseSupplier {
  private final Context context;
  private final UiThreadAssertor uiThreadAssertor;
  private final DatabaseCounter counter;
  private final ImmutableList<? extends SchemaPart> parts;
  private final String name;
  private final DatabaseHelperFactory helperFactory;
  private SQLiteOpenHelper helper;

  protected AbstractDatabaseSupplier(Context context, UiThreadAssertor uiThreadAssertor, DatabaseCounter counter,
      ImmutableList<? extends SchemaPart> parts, String name, DatabaseHelperFactory helperFactory) {
    this.context = context;
    this.uiThreadAssertor = uiThreadAssertor;
    this.counter = counter;
    this.parts = parts;
    this.name = name;
    this.helperFactory = helperFactory;
  }

  /** The largest size, in KB, the database may reach before it is emptied. */
  protected abstract int getMaxDatabaseSize();

  public final synchronized SQLiteDatabase get() {
    uiThreadAssertor.assertNotOnUiThread();
    if (helper == null) {
      helper = helperFactory.create(context, name, parts);
      SQLiteDatabase db = helper.getWritableDatabase();
      counter.onOpened(name);
      if (context.getDatabasePath(name).length() > getMaxDatabaseSize() * 1024L) {
        clearData(db);
      }
      return db;
    }
    return helper.getWritableDatabase();
  }

  private void clearData(SQLiteDatabase db) {
    for (SchemaPart part : parts) {
      part.clearData(db);
    }
  }

  /** Empties every table of every part. */
  public final void clearAllData() {
    clearData(get());
  }
}
