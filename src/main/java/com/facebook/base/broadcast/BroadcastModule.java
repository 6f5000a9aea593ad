package com.facebook.base.broadcast;

import android.content.Context;

import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the in-process and the cross-process {@link BroadcastManager}. */
public class BroadcastModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(BroadcastManager.class).annotatedWith(LocalBroadcast.class)
        .toProvider(new BroadcastManagerProvider(true)).asSingleton();
    bind(BroadcastManager.class).annotatedWith(CrossFbProcessBroadcast.class)
        .toProvider(new BroadcastManagerProvider(false)).asSingleton();
  }

  private static final class BroadcastManagerProvider extends AbstractProvider<BroadcastManager> {
    private final boolean local;

    BroadcastManagerProvider(boolean local) {
      this.local = local;
    }

    @Override
    public BroadcastManager get() {
      return new BroadcastManager(getInstance(Context.class), local);
    }
  }
}
