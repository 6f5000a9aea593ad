/*
 * Rebuilds a ContactsUploadState from three preference keys, falling back to sync off, NOT_STARTED
 * and HIDE for any key never written.
 */
package com.facebook.contacts.upload;

import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;

/** Reads the contacts-sync state that {@link ContactsUploadManager} keeps in the shared preferences. */
public class ContactsUploadHelper {
  private final FbSharedPreferences prefs;

  @Inject
  public ContactsUploadHelper(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public boolean isSyncEnabled() {
    return prefs.getBoolean(ContactsUploadPrefKeys.SYNC_ENABLED, false);
  }

  public ContactsUploadState getUploadState() {
    // valueOf needs the stored text to be an exact Status name and throws IllegalArgumentException
    // otherwise, so writers must store Status.name().
    ContactsUploadState.Status status = ContactsUploadState.Status.valueOf(prefs.getString(
        ContactsUploadPrefKeys.UPLOAD_STATUS, ContactsUploadState.Status.NOT_STARTED.name()));
    ContactsUploadVisibility visibility = ContactsUploadVisibility.valueOf(prefs.getString(
        ContactsUploadPrefKeys.UPLOAD_VISIBILITY, ContactsUploadVisibility.HIDE.name()));
    // SYNC_ENABLED is read again through isSyncEnabled, so the three values come from separate
    // reads.
    return new ContactsUploadState(isSyncEnabled(), status, visibility);
  }
}
