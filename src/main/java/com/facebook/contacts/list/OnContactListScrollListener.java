package com.facebook.contacts.list;

/** Hears scroll-state changes of a contact list (0 = idle, as AbsListView's scroll states). */
public interface OnContactListScrollListener {
  void onScrollStateChanged(int scrollState);
}
