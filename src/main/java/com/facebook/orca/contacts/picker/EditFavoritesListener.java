package com.facebook.orca.contacts.picker;

/** Hears the "edit favorites" action of the favorites section. */
public interface EditFavoritesListener {
  void onEditFavorites();
}
