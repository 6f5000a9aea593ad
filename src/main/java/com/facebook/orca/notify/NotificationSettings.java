package com.facebook.orca.notify;

import android.net.Uri;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

import javax.inject.Inject;

/**
 * The viewer's notification setting of each thread (on, off, or muted until a time), kept in the
 * shared preferences and mirrored as the thread's muted flag in the notification peer.
 */
public class NotificationSettings {
  public static final PrefKey THREADS_PREFIX = SharedPrefKeys.ROOT.extend("notifications/threads/");
  /** Stored instead of a mute end time for notifications turned off for good. */
  private static final long DISABLED_VALUE = -1;

  private final FbSharedPreferences prefs;
  private final NotificationPeerSettings peerSettings;

  @Inject
  public NotificationSettings(FbSharedPreferences prefs,
      @MessageNotificationPeer NotificationPeerSettings peerSettings) {
    this.prefs = prefs;
    this.peerSettings = peerSettings;
  }

  public static NotificationSettings getInstance(InjectorApi injector) {
    return new NotificationSettings(injector.getInstance(FbSharedPreferences.class),
        injector.getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class));
  }

  /** True while a mute with an end time in the future applies; DISABLED is not counted here. */
  public static boolean isMuted(NotificationSetting setting) {
    return setting.isEnabled()
        && setting.getMutedUntilSeconds() > System.currentTimeMillis() / 1000;
  }

  /** Never null; ENABLED when nothing is stored for the thread. */
  public NotificationSetting getSetting(String threadId) {
    long value = prefs.getLong(keyFor(threadId), 0);
    if (value == DISABLED_VALUE) {
      return NotificationSetting.DISABLED;
    }
    return value > 0 ? NotificationSetting.mutedUntil(value) : NotificationSetting.ENABLED;
  }

  public void setSetting(String threadId, NotificationSetting setting) {
    long value = setting.isEnabled() ? setting.getMutedUntilSeconds() : DISABLED_VALUE;
    prefs.edit().putLong(keyFor(threadId), value).commit();
    peerSettings.setValue(NotificationPeerKeys.threadMutedKey(threadId),
        Boolean.valueOf(!setting.isEnabled() || isMuted(setting)));
  }

  public static PrefKey keyFor(String threadId) {
    return THREADS_PREFIX.extend(Uri.encode(threadId));
  }
}
