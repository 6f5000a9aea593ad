package com.facebook.contacts.graphql;

/** Which people a contact query covers: the viewer's contacts and the viewer. */
public enum ContactLinkType {
  FRIENDS_AND_ME
}
