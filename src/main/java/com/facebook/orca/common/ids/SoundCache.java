/*
 * LRU cache of 100 ids, each mapped to itself, used as a bounded set of recently seen ids.
 */
package com.facebook.orca.common.ids;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
final class SoundCache extends android.support.v4.util.LruCache<String, String> {
  public SoundCache() {
    super(100);
  }

  @Nullable
  public final String addSound(@Nullable String messageId) {
    return (messageId != null) ? put(messageId, messageId) : null;
  }

  public final boolean containsSound(@Nullable String messageId) {
    // Null is never stored, so it is never found.
    return (messageId != null) && (get(messageId) != null);
  }
}
