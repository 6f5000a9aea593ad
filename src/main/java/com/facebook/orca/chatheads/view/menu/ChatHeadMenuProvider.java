/*
 * Adapts the injector to a javax.inject Provider, so the menu is looked up only when get() is
 * called, not when the provider is built.
 */
package com.facebook.orca.chatheads.view.menu;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

/** Gives a new chat-head menu on each call. */
final class ChatHeadMenuProvider implements Provider<ChatHeadMenu> {
  private final InjectorApi injector;

  ChatHeadMenuProvider(InjectorApi injector) {
    this.injector = injector;
  }

  @Override
  public ChatHeadMenu get() {
    return ChatHeadMenu.getInstance(injector);
  }
}
