/*
 * Dispatches each contacts operation by its type and reads its parameters from the operation
 * Bundle under a fixed key per type. Add, delete and update-favorites send ACTION_CONTACTS_CHANGED
 * after writing the database; sync and the messenger-user update do not. Every server call goes
 * through the ApiMethodRunner before any store write, so if run throws, nothing local is changed.
 * An unknown type produces an error result rather than an exception.
 */
package com.facebook.contacts.server;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.contacts.cache.ChatContextCache;
import com.facebook.contacts.cache.ContactCache;
import com.facebook.contacts.cache.UserListCache;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.fbservice.results.DataSource;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.presence.PresenceManager;
import com.facebook.user.cache.UserCache;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Runs the contacts operations: each server call goes through the ApiMethodRunner, and what the
 * server answers is written to the contacts database, the contact, user and user-list caches and
 * the presence manager.
 */
public class ContactsServiceHandler implements ServiceHandler {
  private final ApiMethodRunner apiMethodRunner;
  private final ContactsStorage storage;
  private final ContactCache contactCache;
  private final PresenceManager presenceManager;
  /**
   * Used only to send ACTION_CONTACTS_CHANGED, which is delivered within the app process.
   */
  private final LocalBroadcastManager broadcastManager;
  private final UserListCache userListCache;
  private final UserCache userCache;
  private final ChatContextCache chatContextCache;

  /** Local broadcast sent after a contact was added or deleted or the favorites changed. */
  public static final String ACTION_CONTACTS_CHANGED = "com.facebook.contacts.ACTION_CONTACTS_CHANGED";

  public ContactsServiceHandler(ApiMethodRunner apiMethodRunner, ContactsStorage storage, ContactCache contactCache,
      PresenceManager presenceManager, LocalBroadcastManager broadcastManager, UserListCache userListCache, UserCache userCache,
      ChatContextCache chatContextCache) {
    this.apiMethodRunner = apiMethodRunner;
    this.storage = storage;
    this.contactCache = contactCache;
    this.presenceManager = presenceManager;
    this.broadcastManager = broadcastManager;
    this.userListCache = userListCache;
    this.userCache = userCache;
    this.chatContextCache = chatContextCache;
  }

  /**
   * The intent carries no extras; receivers learn only that something changed and must reload what
   * they need.
   */
  private void notifyContactsChanged() {
    broadcastManager.sendBroadcast(new Intent(ACTION_CONTACTS_CHANGED));
  }

  @Override
  public OperationResult handleOperation(OperationParams params) throws Exception {
    OperationType type = params.getType();
    Bundle bundle = params.getBundle();
    // Types are compared with equals in a fixed order, and every branch returns, so at most one
    // handler runs per operation.
    if (ContactsOperationTypes.SYNC_CONTACTS.equals(type)) {
      return syncContacts();
    } else if (ContactsOperationTypes.ADD_CONTACT.equals(type)) {
      // getParcelable returns null for a missing key, and the handler then dereferences that null,
      // so callers must put the params under exactly this key.
      return addContact((AddContactParams) bundle.getParcelable("addContactParams"));
    } else if (ContactsOperationTypes.DELETE_CONTACT.equals(type)) {
      return deleteContact((DeleteContactParams) bundle.getParcelable("deleteContactParams"));
    } else if (ContactsOperationTypes.FETCH_CONTACT.equals(type)) {
      return fetchContact((FetchContactParams) bundle.getParcelable("fetchContactParams"));
    } else if (ContactsOperationTypes.UPDATE_FAVORITES.equals(type)) {
      // The ids arrive as a plain string list, not a Parcelable, in the order the favorites should
      // take.
      return updateFavorites(bundle.getStringArrayList("updateFavoritesParams"));
    } else if (ContactsOperationTypes.UPDATE_CONTACT_IS_MESSENGER_USER.equals(type)) {
      // Handled inline: only the database flag changes; the contact cache and presence manager
      // stay as they are, and no broadcast is sent.
      UpdateContactIsMessengerUserParams update = bundle.getParcelable("updateIsMessengerUserParams");
      storage.setMessengerUser(update.userId, update.isMessengerUser);
      return OperationResult.success();
    } else if (ContactsOperationTypes.FETCH_CHAT_CONTEXT.equals(type)) {
      // The server is asked on every call, and the whole returned map goes into the chat context
      // cache.
      chatContextCache.putAllChatContexts(apiMethodRunner.run(new FetchChatContextsMethod(),
          (FetchChatContextParams) bundle.getParcelable("fetchChatContextParams")));
      return OperationResult.success();
    }
    // An unknown type is returned rather than thrown, so it reaches the caller as an
    // ErrorCode.OTHER failure whose message names the type.
    return OperationResult.forError(ErrorCode.OTHER, "Unknown operation type " + type, null);
  }

  /**
   * GET me/contacts and me/favorites; the database then holds exactly the server's lists, and the
   * presence manager the contacts' presence.
   */
  private OperationResult syncContacts() {
    ImmutableList.Builder<Contact> contactsBuilder = ImmutableList.builder();
    // Presence comes from the same node the Contact is parsed from; a node without online or
    // last_active_time counts as offline with time 0.
    for (JsonNode node : apiMethodRunner.run(new FetchContactsMethod(), Boolean.FALSE)) {
      Contact contact = Contact.fromServerJson(node);
      contactsBuilder.add(contact);
      presenceManager.update(new UserKey(UserKeyType.FACEBOOK, contact.getId()), node.path("online").asBoolean(false),
          node.path("last_active_time").asLong(0), contact.isMessengerUser());
    }
    ImmutableList<Contact> contacts = contactsBuilder.build();
    ImmutableList.Builder<String> favoriteIds = ImmutableList.builder();
    // The second request fetches the favorites; only their ids are kept, in the order the server
    // lists them.
    for (JsonNode node : apiMethodRunner.run(new FetchContactsMethod(), Boolean.TRUE)) {
      favoriteIds.add(node.path("id").asText());
    }
    // Reached only after both requests succeed, so a failure in either one leaves the database
    // untouched by this sync.
    storage.replaceAll(contacts, favoriteIds.build());
    ImmutableList.Builder<User> users = ImmutableList.builder();
    // The caches are filled after the database and only from the contacts list; the user list
    // cache then gets those users in server order.
    for (Contact contact : contacts) {
      contactCache.putContact(contact);
      User user = contact.toUserWithIdentifier().getUser();
      userCache.putUser(user);
      users.add(user);
    }
    userListCache.setUsers(users.build());
    return OperationResult.forSuccess(contacts);
  }

  private OperationResult addContact(AddContactParams params) {
    // The database and cache receive the contact the server returned, not the phone number that
    // was asked for.
    Contact contact = apiMethodRunner.run(new AddContactMethod(), params);
    storage.putContact(contact);
    contactCache.putContact(contact);
    notifyContactsChanged();
    return OperationResult.forSuccess(new AddContactResult(contact, System.currentTimeMillis()));
  }

  private OperationResult deleteContact(DeleteContactParams params) {
    apiMethodRunner.run(new DeleteContactMethod(), params);
    // The database is given both ids, but the cache is keyed by profile, so it can be cleared only
    // when a profile id exists.
    storage.deleteContact(params.contactId, params.profileId);
    if (params.profileId != null) {
      contactCache.removeContact(new UserKey(UserKeyType.FACEBOOK, params.profileId));
    }
    notifyContactsChanged();
    return OperationResult.success();
  }

  /** With STALE_DATA_OKAY a stored contact is returned as is; otherwise the server is asked. */
  private OperationResult fetchContact(FetchContactParams params) {
    String id = params.userKey.getId();
    // With STALE_DATA_OKAY, the memory cache is tried before the database; any other freshness
    // skips both. For example, a key in neither place falls through to the server request.
    if (params.dataFreshness == DataFreshnessParam.STALE_DATA_OKAY) {
      Contact cached = contactCache.getContact(params.userKey);
      if (cached == null) {
        cached = storage.getContactByProfileId(id);
      }
      if (cached != null) {
        return OperationResult.forSuccess(
            new FetchContactResult(DataSource.FROM_CACHE, System.currentTimeMillis(), cached));
      }
    }
    Contact contact = apiMethodRunner.run(new FetchUserContactMethod(), id);
    // The server's answer replaces stored data only for a profile already in the database, so
    // fetching a non-contact never adds it as a contact.
    if (storage.getContactByProfileId(id) != null) {
      storage.putContact(contact);
      contactCache.putContact(contact);
    }
    return OperationResult.forSuccess(new FetchContactResult(DataSource.FROM_SERVER, System.currentTimeMillis(), contact));
  }

  private OperationResult updateFavorites(List<String> ids) {
    // The server's reply, not the requested ids, decides what is stored: the ids are saved in the
    // order of the returned contacts.
    ImmutableList<Contact> favorites = apiMethodRunner.run(new UpdateFavoritesMethod(), ids);
    ImmutableList.Builder<String> favoriteIds = ImmutableList.builder();
    for (Contact favorite : favorites) {
      favoriteIds.add(favorite.getId());
    }
    storage.setFavorites(favoriteIds.build());
    notifyContactsChanged();
    return OperationResult.forSuccess(favorites);
  }
}
