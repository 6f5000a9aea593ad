package com.facebook.orca.contactcard;

/** Hears the buttons of a one-person contact card: map, back to the thread, main and other action. */
public interface ContactCardActionListener {
  void onMapClicked();

  void onShowThreadClicked();

  void onPrimaryActionClicked();

  void onSecondaryActionClicked();
}
