package com.facebook.multiprocess.peer.state;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Notification state shared by the parts of the app (which threads are notified, muted or open in
 * a chat head, whether the app is in front), as values under URI keys. Setting null under a key
 * removes that key and every key below it.
 */
@ThreadSafe
public class NotificationPeerSettings {
  private final Map<Uri, Object> values = new ConcurrentHashMap<Uri, Object>();

  /** The value under the key, or null when none is set. */
  @Nullable
  public Object getValue(Uri key) {
    return values.get(key);
  }

  /** True only when the value under the key is Boolean.TRUE. */
  public boolean getBoolean(Uri key) {
    return Boolean.TRUE.equals(values.get(key));
  }

  public void setValue(Uri key, @Nullable Object value) {
    if (value != null) {
      values.put(key, value);
      return;
    }
    String prefix = key.toString() + "/";
    for (Iterator<Uri> it = values.keySet().iterator(); it.hasNext(); ) {
      Uri existing = it.next();
      if (existing.equals(key) || existing.toString().startsWith(prefix)) {
        it.remove();
      }
    }
  }
}
