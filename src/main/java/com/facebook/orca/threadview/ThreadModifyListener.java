package com.facebook.orca.threadview;

/**
 * Hears the thread-name dialog: a change to make, the dialog cancelled, the dialog closed.
 */
public interface ThreadModifyListener extends OnModifyThreadListener {
  void onCancelled();

  void onDialogClosed();
}
