package com.facebook.graphql.enums;

/** Kinds of chat context a user can have. */
public enum ChatContextType {
  NEARBY
}
