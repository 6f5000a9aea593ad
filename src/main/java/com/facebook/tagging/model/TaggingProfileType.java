package com.facebook.tagging.model;

/** What a tag names: a user, or free text. */
public enum TaggingProfileType {
  USER,
  TEXT
}
