/*
 * Creates the favorites table, registered as schema part "favorites" at version 1: one row per
 * favorite profile id with its list position, which getFavorites sorts by.
 */
package com.facebook.contacts.db;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.sqlite.SchemaPart;
import com.facebook.inject.InjectorApi;

/** The "favorites" table: the profile ids of the viewer's favorites in their order. */
public class FavoritesSchemaPart extends SchemaPart {
  static final String FAVORITES = "favorites";

  public static FavoritesSchemaPart getInstance(InjectorApi injector) {
    return new FavoritesSchemaPart();
  }

  public FavoritesSchemaPart() {
    super("favorites", 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // fbid is UNIQUE, so a profile appears at most once among the favorites.
    db.execSQL("CREATE TABLE " + FAVORITES + " (" + TableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + TableColumns.FBID + " TEXT UNIQUE, " + TableColumns.POSITION + " INTEGER)");
  }

  @Override
  protected String[] getTableNames() {
    return new String[] {FAVORITES};
  }
}
