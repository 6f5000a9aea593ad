/*
 * Builds the messaging URIs from a fixed scheme and the messaging authority, and builds the
 * chat-heads settings intent from the Context given at construction.
 */
package com.facebook.orca.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.ipc.ThreadUriFactory;
import com.facebook.orca.prefs.OrcaChatHeadsPreferenceActivity;
import com.facebook.user.model.UserKey;

/**
 * The app's thread URIs (fb://messaging/thread/thread?id=..., .../thread/user?user=...,
 * fb://messaging/threads), the form InAppNotificationManager builds and the thread screen reads
 * through its VIEW intent filter, and the intent of the chat-heads settings.
 */
public class ThreadIntentFactory implements ThreadUriFactory {
  /**
   * Shared by all three URI builders, and package-private, so code in the same package can match
   * against it.
   */
  static final String SCHEME = "fb";

  private final Context context;

  public ThreadIntentFactory(Context context) {
    this.context = context;
  }

  public static ThreadIntentFactory getInstance(InjectorApi injector) {
    return new ThreadIntentFactory(injector.getInstance(Context.class));
  }

  @Override
  public Uri getThreadUri(String threadId) {
    return new Uri.Builder().scheme(SCHEME).authority("messaging").path("/thread/thread")
        .appendQueryParameter("id", threadId).build();
  }

  @Override
  public Uri getUserThreadUri(UserKey userKey) {
    // Only the key's id is written, so the key's type does not appear in the URI.
    return new Uri.Builder().scheme(SCHEME).authority("messaging").path("/thread/user")
        .appendQueryParameter("user", userKey.getId()).build();
  }

  @Override
  public Uri getThreadListUri() {
    return new Uri.Builder().scheme(SCHEME).authority("messaging").path("/threads").build();
  }

  @Override
  public Intent getSettingsIntent() {
    // An explicit intent that names the settings activity class, built on the injected Context.
    return new Intent(context, OrcaChatHeadsPreferenceActivity.class);
  }
}
