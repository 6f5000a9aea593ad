package com.facebook.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/** The tables one part of the app keeps in a shared database: created, upgraded and cleared together. */
public abstract class SchemaPart {
  private final String name;
  private final int version;

  protected SchemaPart(String name, int version) {
    this.name = name;
    this.version = version;
  }

  public final String getName() {
    return name;
  }

  public final int getVersion() {
    return version;
  }

  public abstract void onCreate(SQLiteDatabase db);

  /** The table names of this part, dropped on upgrade and emptied by clear. */
  protected abstract String[] getTableNames();

  /** Drops and re-creates this part's tables (the data is a copy of the server's). */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    for (String table : getTableNames()) {
      db.execSQL("DROP TABLE IF EXISTS " + table);
    }
    onCreate(db);
  }

  public void clearData(SQLiteDatabase db) {
    for (String table : getTableNames()) {
      db.delete(table, null, null);
    }
  }
}
