package com.facebook.user.model;

/** The kind of account a {@link UserKey} names. */
public enum UserKeyType {
  FACEBOOK,
  EMAIL,
  FACEBOOK_CONTACT,
  FACEBOOK_OBJECT,
  ADDRESS_BOOK
}
