package com.facebook.orca.contacts.picker;

/** Hears whether the contacts picker is shown or hidden. */
public interface ContactsVisibilityListener {
  void onVisibilityChanged(boolean visible);
}
