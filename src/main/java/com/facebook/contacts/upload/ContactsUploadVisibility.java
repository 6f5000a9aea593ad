package com.facebook.contacts.upload;

/** Whether a contacts upload the user started shows its progress (SHOW) or runs silently (HIDE). */
public enum ContactsUploadVisibility {
  SHOW,
  HIDE
}
