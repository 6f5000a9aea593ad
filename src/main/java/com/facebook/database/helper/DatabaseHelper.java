package com.facebook.database.helper;

import android.content.Context;

import com.facebook.inject.InjectorApi;

/** Deletes app databases on request of the internal settings. */
public class DatabaseHelper {
  /** The database the stickers are stored in. */
  public static final String STICKERS_DATABASE = "stickers_db";

  private final Context context;

  public DatabaseHelper(Context context) {
    this.context = context.getApplicationContext();
  }

  public static DatabaseHelper getInstance(InjectorApi injector) {
    return new DatabaseHelper(injector.getInstance(Context.class));
  }

  /** Deletes the stickers database; true if there was one. */
  public boolean clearStickers() {
    return context.deleteDatabase(STICKERS_DATABASE);
  }
}
