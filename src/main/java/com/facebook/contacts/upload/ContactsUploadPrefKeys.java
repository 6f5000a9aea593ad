package com.facebook.contacts.upload;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the contacts sync: its state as last known from the server, and the internal upload options. */
public final class ContactsUploadPrefKeys {
  public static final PrefKey CONTACTS_UPLOAD_PREFIX = SharedPrefKeys.ROOT.extend("contacts_upload/");
  /** Whether contacts sync is on for the user (the server's answer, or the user's last choice). */
  public static final PrefKey SYNC_ENABLED = CONTACTS_UPLOAD_PREFIX.extend("sync_enabled");
  /** The name of the last {@link ContactsUploadState.Status}. */
  public static final PrefKey UPLOAD_STATUS = CONTACTS_UPLOAD_PREFIX.extend("status");
  /** The name of the {@link ContactsUploadVisibility} of the last upload the user started. */
  public static final PrefKey UPLOAD_VISIBILITY = CONTACTS_UPLOAD_PREFIX.extend("visibility");
  public static final PrefKey BATCH_SIZE = CONTACTS_UPLOAD_PREFIX.extend("batch_size");
  public static final PrefKey CONTINUOUS_IMPORT = CONTACTS_UPLOAD_PREFIX.extend("continuous_import");

  private ContactsUploadPrefKeys() {}
}
