/*
 * Starts the thread view for a one-to-one chat, addressing the user by FBID from the key's id and
 * a display name from nameOf. Names are cached per UserKey in a map that onContactsChanged
 * empties. The contact cache is therefore consulted at most once per user between contact changes.
 */
package com.facebook.orca.contacts.launcher;

import android.content.Context;
import android.content.Intent;

import com.facebook.content.ActivityStarter;
import com.facebook.contacts.cache.ContactCache;
import com.facebook.contacts.graphql.Contact;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.Name;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.UserIdentifier;
import com.facebook.user.model.UserKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the one-to-one thread with a user, addressed by recipient; the recipient's name comes
 * from the contacts (remembered until the contacts change).
 */
public class ThreadLauncher {
  private final ContactCache contactCache;
  private final ActivityStarter activityStarter;
  /**
   * The map also holds fallback names, so a user missing from the cache keeps the id-only name
   * until onContactsChanged.
   */
  private final Map<UserKey, Name> names = new HashMap<>();

  public ThreadLauncher(ContactCache contactCache, ActivityStarter activityStarter) {
    this.contactCache = contactCache;
    this.activityStarter = activityStarter;
  }

  public static ThreadLauncher getInstance(InjectorApi injector) {
    return new ThreadLauncher(injector.getInstance(ContactCache.class), ActivityStarter.getInstance(injector));
  }

  /** The contacts changed: names are looked up again. */
  public void onContactsChanged() {
    names.clear();
  }

  public void launchThread(UserKey userKey, Context context) {
    RecipientInfo recipient = new RecipientInfo(new UserIdentifier(IdentifierType.FBID, userKey.getId()), nameOf(userKey));
    Intent intent = new Intent(context, ThreadViewActivity.class);
    intent.putExtra("thread_view_spec", ThreadViewSpec.forRecipient(recipient));
    // Marks the launch as coming from the people tab.
    intent.putExtra("trigger", "people_tab");
    // The activity is started through ActivityStarter with the caller's context, not by calling
    // context.startActivity directly.
    activityStarter.startActivity(intent, context);
  }

  private Name nameOf(UserKey userKey) {
    Name name = names.get(userKey);
    if (name == null) {
      Contact contact = contactCache.getContact(userKey);
      // A user absent from the contact cache gets a Name whose only non-null part is the user's
      // id.
      name = contact != null ? contact.getName() : new Name(null, null, userKey.getId());
      names.put(userKey, name);
    }
    return name;
  }
}
