/*
 * Asks the internal settings activity's contacts upload manager to start an upload with SHOW
 * visibility.
 */
package com.facebook.orca.prefs;

import android.preference.Preference;

import com.facebook.contacts.upload.ContactsUploadVisibility;

/** Starts a contacts upload (turns contacts sync on) with its progress shown. */
final class UploadContactsClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  UploadContactsClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // The click does not wait for the upload; startUpload is called on the click's thread, and the
    // click is then reported as handled.
    OrcaInternalPreferenceActivity.getContactsUploadManager(activity).startUpload(ContactsUploadVisibility.SHOW);
    return true;
  }
}
