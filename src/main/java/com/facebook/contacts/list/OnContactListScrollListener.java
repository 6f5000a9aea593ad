package com.facebook.contacts.list;

/** Hears scroll-state changes of a contact list (AbsListView's scroll states). */
public interface OnContactListScrollListener {
  void onScrollStateChanged(int scrollState);
}
