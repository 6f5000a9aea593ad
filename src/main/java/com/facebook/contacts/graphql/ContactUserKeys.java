package com.facebook.contacts.graphql;

import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.google.common.collect.ImmutableList;

/** The user keys a contact can be found under: its profile. */
public final class ContactUserKeys {
  private ContactUserKeys() {}

  public static ImmutableList<UserKey> getUserKeys(Contact contact) {
    ImmutableList.Builder<UserKey> keys = ImmutableList.builder();
    if (contact.getId() != null) {
      keys.add(new UserKey(UserKeyType.FACEBOOK, contact.getId()));
    }
    return keys.build();
  }
}
