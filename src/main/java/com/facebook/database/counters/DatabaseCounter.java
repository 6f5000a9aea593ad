/*
 * Keeps a map from database name to open count; getInstance ignores the injector and returns one
 * shared instance.
 */
package com.facebook.database.counters;

import com.facebook.inject.InjectorApi;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts how often each database was opened, for diagnostics. */
public class DatabaseCounter {
  private static final DatabaseCounter INSTANCE = new DatabaseCounter();
  private final ConcurrentMap<String, AtomicInteger> opens = new ConcurrentHashMap<>();

  public static DatabaseCounter getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  public void onOpened(String databaseName) {
    // computeIfAbsent creates each counter once even when two threads open the same database
    // together, and the atomic increment keeps the count exact.
    opens.computeIfAbsent(databaseName, name -> new AtomicInteger()).incrementAndGet();
  }

  public int getOpenCount(String databaseName) {
    AtomicInteger count = opens.get(databaseName);
    // A name never opened reads as 0.
    return count == null ? 0 : count.get();
  }
}
