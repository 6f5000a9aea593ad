package com.facebook.user.model;

/** A value that identifies one person (a UserKey or a UserIdentifier); implementations define equals and hashCode. */
public interface UserIdentifierKey {
}
