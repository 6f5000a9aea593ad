package com.facebook.user.model;

/** What a {@link UserIdentifier} value is: an account id, an email address or a phone number. */
public enum IdentifierType {
  FBID,
  EMAIL,
  PHONE
}
