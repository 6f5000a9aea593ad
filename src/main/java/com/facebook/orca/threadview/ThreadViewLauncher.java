/*
 * Builds intents for the screens reached from a thread and starts each one as an internal activity
 * through the ActivityStarter, using the context given at construction. showAddMembers passes the
 * thread id to the add-members screen. showContact opens the thread view itself in contact-card
 * mode, with a spec for a one-to-one thread built from the user's id.
 */
package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.content.ActivityStarter;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.Name;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.UserIdentifier;
import com.facebook.user.model.UserKey;

import javax.inject.Inject;

/** Opens the screens reached from a thread: add people to it, a person's contact card. */
public class ThreadViewLauncher {
  private final Context context;
  private final ActivityStarter activityStarter;

  @Inject
  public ThreadViewLauncher(Context context, ActivityStarter activityStarter) {
    this.context = context;
    this.activityStarter = activityStarter;
  }

  /**
   * Lets callers without injection build a launcher by fetching the Context and ActivityStarter
   * from the injector.
   */
  public static ThreadViewLauncher getInstance(InjectorApi injector) {
    return new ThreadViewLauncher(injector.getInstance(Context.class),
        ActivityStarter.getInstance(injector));
  }

  public void showAddMembers(String threadId) {
    Intent intent = new Intent(context, AddMembersActivity.class);
    intent.putExtra("thread_id", threadId);
    start(intent);
  }

  /** The person's card in the thread view of the one-to-one thread with them. */
  public void showContact(UserKey userKey) {
    // Only the id is known here, so the user key's id becomes an FBID identifier and the name has
    // all three parts null.
    RecipientInfo recipient = new RecipientInfo(
        new UserIdentifier(IdentifierType.FBID, userKey.getId()), new Name(null, null, null));
    Intent intent = new Intent(context, ThreadViewActivity.class);
    intent.putExtra("thread_view_spec", ThreadViewSpec.forRecipient(recipient));
    // The mode travels as its tag rather than as the enum value.
    intent.putExtra("thread_view_mode", ThreadViewMode.CONTACTCARD.tag);
    start(intent);
  }

  /**
   * Every launch goes through here, so all intents start from the same stored context.
   */
  private void start(Intent intent) {
    activityStarter.startInternalActivity(intent, context);
  }
}
