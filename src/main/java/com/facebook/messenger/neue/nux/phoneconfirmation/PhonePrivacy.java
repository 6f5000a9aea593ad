package com.facebook.messenger.neue.nux.phoneconfirmation;

/** Who can find the user by a phone number. */
public enum PhonePrivacy {
  EVERYONE,
  FRIENDS,
  ONLY_ME
}
