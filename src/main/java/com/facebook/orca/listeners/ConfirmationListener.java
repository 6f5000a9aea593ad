package com.facebook.orca.listeners;

/** Hears that the user confirmed the action a dialog asked about. */
public interface ConfirmationListener {
  void onConfirmed();
}
