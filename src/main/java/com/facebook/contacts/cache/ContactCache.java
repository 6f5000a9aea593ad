package com.facebook.contacts.cache;

import com.facebook.auth.logout.UserLoggedOutListener;
import com.facebook.common.cache.ExpiringMapBuilder;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.graphql.ContactUserKeys;
import com.facebook.user.model.UserKey;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;

/**
 * In-memory cache of contacts.
 * Keyed by each user key of a contact.
 */
@ThreadSafe
public class ContactCache implements UserLoggedOutListener {

  /**
   * Entries expire 600 s (ten minutes) after being written, and the map holds at most 100 keys. A
   * contact with several user keys takes several of those slots.
   */
  private final ConcurrentMap<UserKey, Contact> contactsByUserKey =
      ExpiringMapBuilder.newBuilder()
          .expireAfter(600L, TimeUnit.SECONDS)
          .maximumSize(100)
          .build();

  @Inject
  public ContactCache() {
  }

  private void clearAll() {
    contactsByUserKey.clear();
  }

  /**
   * Gets the contact for the given user's key
   * @return the contact, or {@code null} if the key is null or the contact doesn't exist in the cache
   */
  public final Contact getContact(UserKey userKey) {
    // A null key returns null without reaching the map.
    return userKey == null ? null : contactsByUserKey.get(userKey);
  }

  /**
   * Puts a contact under each of its user keys
   */
  public final void putContact(Contact contact) {
    // One contact is stored under each of its keys, so a lookup by any of them finds the same
    // object.
    for (UserKey userKey : ContactUserKeys.getUserKeys(contact)) {
      contactsByUserKey.put(userKey, contact);
    }
  }

  /**
   * Deletes the contact stored under the given key from the cache
   */
  public final void removeContact(UserKey userKey) {
    // Only this key is removed. Entries under the contact's other keys stay until they expire or
    // the user logs out.
    contactsByUserKey.remove(userKey);
  }

  /**
   * Clears the cache
   */
  @Override
  public final void onUserLoggedOut() {
    clearAll();
  }
}
