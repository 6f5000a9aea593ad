/*
 * Hooks the reloader calls to reload or refresh a list and to ask about its state.
 */
package com.facebook.messenger.neue.people;

public abstract interface ContactListCallbacks
{
  public abstract boolean isActive();

  public abstract void reloadList();

  public abstract void refreshFromCache();

  public abstract boolean isShowingContacts();
}
