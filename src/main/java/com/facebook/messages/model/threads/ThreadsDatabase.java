package com.facebook.messages.model.threads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The local SQLite store of thread read state: one row per thread with its last read time. */
@Singleton
public class ThreadsDatabase extends SQLiteOpenHelper {
  private static final String NAME = "threads_db";
  private static final int VERSION = 1;

  @Inject
  public ThreadsDatabase(Context context) {
    super(context, NAME, null, VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE threads (thread_id TEXT PRIMARY KEY, last_read_time INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS threads");
    onCreate(db);
  }
}
