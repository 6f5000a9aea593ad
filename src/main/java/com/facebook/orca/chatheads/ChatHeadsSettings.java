package com.facebook.orca.chatheads;

import com.facebook.inject.InjectorApi;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;

import javax.inject.Inject;

/**
 * The chat-head state kept in the shared preferences: how many threads currently have a message
 * notification (kept by ChatHeadsController while it runs, removed when it stops).
 */
public class ChatHeadsSettings {
  public static final PrefKey NOTIFIED_THREAD_COUNT = PrefKeys.CHAT_HEADS_PREFIX.extend("notified_thread_count");

  private final FbSharedPreferences prefs;

  @Inject
  public ChatHeadsSettings(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public static ChatHeadsSettings getInstance(InjectorApi injector) {
    return new ChatHeadsSettings(injector.getInstance(FbSharedPreferences.class));
  }

  public void update(int notifiedThreadCount) {
    prefs.edit().putInt(NOTIFIED_THREAD_COUNT, notifiedThreadCount).commit();
  }

  public void clear() {
    prefs.edit().remove(NOTIFIED_THREAD_COUNT).commit();
  }
}
