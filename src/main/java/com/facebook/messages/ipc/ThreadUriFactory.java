package com.facebook.messages.ipc;

import android.content.Intent;
import android.net.Uri;

import com.facebook.user.model.UserKey;

/** Makes the URIs and intents that open the app's screens for threads, from any process. */
public interface ThreadUriFactory {
  /** Opens the thread with this id. */
  Uri getThreadUri(String threadId);

  /** Opens the one-to-one thread with this user. */
  Uri getUserThreadUri(UserKey userKey);

  /** Opens the thread list. */
  Uri getThreadListUri();

  /** Opens the app's settings. */
  Intent getSettingsIntent();
}
