package com.facebook.messenger.app;

import android.view.Menu;
import android.view.MenuInflater;

import com.facebook.R;
import com.facebook.inject.InjectorApi;
import com.facebook.ui.menu.MenuExtender;

/** Adds this app's own items to the chat-head menu: closing the chat head. */
public class MessengerMenuExtender implements MenuExtender {
  public static MessengerMenuExtender getInstance(InjectorApi injector) {
    return new MessengerMenuExtender();
  }

  @Override
  public void extendMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.orca_chat_heads_menu_extension, menu);
  }
}
