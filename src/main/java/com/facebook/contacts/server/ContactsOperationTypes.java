package com.facebook.contacts.server;

import com.facebook.fbservice.service.OperationType;

/** The service operations of the contacts data; ContactsServiceHandler runs them on ContactsQueue. */
public final class ContactsOperationTypes {
  /** Loads the contact list and the favorites from the server into the contacts database. */
  public static final OperationType SYNC_CONTACTS = new OperationType("sync_contacts");
  /** Adds the user with a phone number as a contact (Bundle key "addContactParams"). */
  public static final OperationType ADD_CONTACT = new OperationType("add_contact");
  /** Deletes a contact (Bundle key "deleteContactParams"). */
  public static final OperationType DELETE_CONTACT = new OperationType("delete_contact");
  /** Fetches one contact (Bundle key "fetchContactParams"). */
  public static final OperationType FETCH_CONTACT = new OperationType("fetch_contact");
  /** Replaces the favorites list (Bundle key "updateFavoritesParams"). */
  public static final OperationType UPDATE_FAVORITES = new OperationType("update_favorites");
  public static final OperationType FETCH_CHAT_CONTEXT = new OperationType("fetch_chat_context");
  /** Sets a stored contact's messenger-user flag (Bundle key "updateIsMessengerUserParams"). */
  public static final OperationType UPDATE_CONTACT_IS_MESSENGER_USER = new OperationType("update_contact_is_messenger_user");

  private ContactsOperationTypes() {}
}
