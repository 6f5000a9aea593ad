package com.facebook.orca.chatheads.service;

import com.facebook.inject.InjectorApi;

/**
 * The app-wide entry to the chat heads, as the internal settings screen holds it; the screen
 * only keeps a reference, so it has no operations yet.
 */
public class ChatHeadsManager {
  public static ChatHeadsManager getInstance(InjectorApi injector) {
    return new ChatHeadsManager();
  }
}
