/*
 * Supplies a new ThreadDateFormatter on each get call, built with the Context that getInstance
 * resolves.
 */
package com.facebook.orca.threads;

import android.content.Context;

import com.facebook.inject.AbstractProvider;

/**
 * Provides ThreadDateFormatter instances.
 */
public final class ThreadDateFormatterProvider extends AbstractProvider {
  @Override
  public ThreadDateFormatter get() {
    return new ThreadDateFormatter(getInstance(Context.class));
  }
}
