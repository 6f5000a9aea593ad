/*
 * Answers a ContactQuery by scanning every contact in storage for the wanted profile ids and, for
 * FRIENDS_AND_ME queries, adding the logged-in user as a contact when its id is asked for. All
 * results are gathered into a list first, and the returned ContactIterator just walks that list.
 */
package com.facebook.contacts.iterator;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.graphql.ContactLinkType;
import com.facebook.graphql.enums.FriendshipStatus;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

import javax.inject.Provider;

/**
 * Runs contact queries over the contacts database (off the UI thread); FRIENDS_AND_ME also
 * matches the logged-in user.
 */
public class ContactIterators {
  private final ContactsStorage storage;
  private final Provider<User> loggedInUser;

  public ContactIterators(ContactsStorage storage, Provider<User> loggedInUser) {
    this.storage = storage;
    this.loggedInUser = loggedInUser;
  }

  public static ContactIterators getInstance(InjectorApi injector) {
    return new ContactIterators(injector.getInstance(ContactsStorage.class),
        injector.getProvider(User.class, LoggedInUser.class));
  }

  public ContactIterator getIterator(ContactQuery query) {
    ImmutableList.Builder<Contact> found = ImmutableList.builder();
    for (Contact contact : storage.getContacts()) {
      if (query.ids.contains(contact.getId())) {
        found.add(contact);
      }
    }
    // The provider is asked for the user only under FRIENDS_AND_ME; a null user adds nothing.
    User me = query.linkType == ContactLinkType.FRIENDS_AND_ME ? loggedInUser.get() : null;
    if (me != null && query.ids.contains(me.getId())) {
      // The user is built as a contact with no phones, ARE_FRIENDS status and not a favorite; it
      // comes after the stored matches, e.g. ids {"1","2"} with contact 1 stored and user 2 logged
      // in yields contact 1, then user 2.
      found.add(new Contact(me.getId(), me.getId(), me.getName(), null, null, FriendshipStatus.ARE_FRIENDS,
          me.isMessengerUser(), false));
    }
    return new ContactIterator(found.build().iterator());
  }
}
