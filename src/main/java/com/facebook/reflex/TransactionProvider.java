/*
 * Builds a new Transaction with its no-argument constructor on each get or getInstance call.
 */
package com.facebook.reflex;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Provides a {@link Transaction}. */
public class TransactionProvider extends AbstractProvider<Transaction> {
  public static Transaction getInstance(InjectorApi injector) {
    return new Transaction();
  }

  @Override
  public Transaction get() {
    return getInstance(this);
  }
}
