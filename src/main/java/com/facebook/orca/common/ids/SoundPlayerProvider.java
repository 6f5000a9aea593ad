/*
 * Provider that builds a new SoundPlayer through SoundPlayer.create on each get, so every sound
 * gets its own player.
 */
package com.facebook.orca.common.ids;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

public final class SoundPlayerProvider implements Provider {
  private final InjectorApi injector;

  @Override
  public final Object get() {
    return newPlayer();
  }

  SoundPlayerProvider(InjectorApi injector) {
    this.injector = injector;
  }

  private SoundPlayer newPlayer() {
    return SoundPlayer.create(injector);
  }
}
