package com.facebook.user.model;

/** The kind of account a {@link UserKey} names. */
public enum UserKeyType {
  FACEBOOK,
  EMAIL,
  ADDRESS_BOOK
}
