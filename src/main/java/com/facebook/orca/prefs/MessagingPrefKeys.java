/*
 * Builds preference keys under two prefixes: one key per thread id and one per user.
 */
package com.facebook.orca.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.facebook.user.model.UserKey;

/** Per-thread and per-user preference keys of the conversation settings. */
public final class MessagingPrefKeys {
  public static final PrefKey THREADS_PREFIX = SharedPrefKeys.ROOT.extend("messaging/threads/");
  public static final PrefKey USERS_PREFIX = SharedPrefKeys.ROOT.extend("messaging/users/");

  private MessagingPrefKeys() {}

  public static PrefKey forThread(String threadId) {
    return THREADS_PREFIX.extend(threadId);
  }

  public static PrefKey forUser(UserKey userKey) {
    // The user key is written as its type, a colon and its id, so users of different key types
    // with the same id get different keys.
    return USERS_PREFIX.extend(userKey.getType() + ":" + userKey.getId());
  }
}
