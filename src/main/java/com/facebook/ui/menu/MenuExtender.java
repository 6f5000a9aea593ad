package com.facebook.ui.menu;

import android.view.Menu;
import android.view.MenuInflater;

/** Adds the app's own items to a menu that is being built. */
public interface MenuExtender {
  void extendMenu(Menu menu, MenuInflater inflater);
}
