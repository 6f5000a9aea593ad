package com.facebook.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.inject.InjectorApi;
import com.google.common.collect.ImmutableList;

/** Makes the SQLiteOpenHelper of a database made of schema parts. */
public class DatabaseHelperFactory {
  public static DatabaseHelperFactory getInstance(InjectorApi injector) {
    return new DatabaseHelperFactory();
  }

  /** The database version is the sum of the parts' versions, so raising one part's upgrades the file. */
  public SQLiteOpenHelper create(Context context, String name, final ImmutableList<? extends SchemaPart> parts) {
    int version = 0;
    for (SchemaPart part : parts) {
      version += part.getVersion();
    }
    return new SQLiteOpenHelper(context, name, null, Math.max(1, version)) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        for (SchemaPart part : parts) {
          part.onCreate(db);
        }
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (SchemaPart part : parts) {
          part.onUpgrade(db, oldVersion, newVersion);
        }
      }

      @Override
      public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
      }
    };
  }
}
