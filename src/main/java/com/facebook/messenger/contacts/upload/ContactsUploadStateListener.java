package com.facebook.messenger.contacts.upload;

import com.facebook.contacts.upload.ContactsUploadState;

/** Hears changes of the contacts-sync state. */
public interface ContactsUploadStateListener {
  void onStateChanged(ContactsUploadState state);
}
