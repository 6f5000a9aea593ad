package com.facebook.orca.threadlist;

import android.content.Context;

import com.facebook.inject.AbstractProvider;

/** Provides a new ThreadListComponent (the list's rows) over the injector's context. */
public final class ThreadListComponentProvider extends AbstractProvider<ThreadListComponent> {
  @Override
  public ThreadListComponent get() {
    return new ThreadListComponent(getInstance(Context.class));
  }
}
