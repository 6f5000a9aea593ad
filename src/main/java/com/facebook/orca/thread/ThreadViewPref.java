package com.facebook.orca.thread;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.time.Clock;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.user.model.UserKey;

import javax.annotation.Nullable;

/**
 * A preference kept per thread view: under the thread's key when the view names a thread id,
 * otherwise under the key of the one user it is with. Subclasses give the keys and the value type.
 */
public abstract class ThreadViewPref {
  private final FbSharedPreferences preferences;
  private final ThreadDisplayNames threadDisplayNames;
  private final ThreadNameCache threadNameCache;
  private final ErrorReporter errorReporter;
  private final Clock clock;

  protected ThreadViewPref(FbSharedPreferences preferences, ThreadDisplayNames threadDisplayNames,
      ThreadNameCache threadNameCache, ErrorReporter errorReporter, Clock clock) {
    this.preferences = preferences;
    this.threadDisplayNames = threadDisplayNames;
    this.threadNameCache = threadNameCache;
    this.errorReporter = errorReporter;
    this.clock = clock;
  }

  /** The stored value for the view, or null when none is stored (or the view names nothing). */
  @Nullable
  public Object getValue(ThreadViewSpec threadViewSpec) {
    PrefKey key = getPrefKey(threadViewSpec);
    if (key == null) {
      return null;
    }
    String stored = preferences.getString(key, null);
    return stored == null ? null : parseValue(stored);
  }

  /** Stores the value for the view; null removes it. */
  public void setValue(ThreadViewSpec threadViewSpec, @Nullable Object value) {
    PrefKey key = getPrefKey(threadViewSpec);
    if (key == null) {
      return;
    }
    if (value == null) {
      preferences.edit().remove(key).commit();
    } else {
      preferences.edit().putString(key, serializeValue(coerceValue(value))).commit();
    }
  }

  @Nullable
  private PrefKey getPrefKey(ThreadViewSpec threadViewSpec) {
    if (threadViewSpec.hasThreadId()) {
      return getPrefKeyForThread(threadViewSpec.getThreadId());
    }
    if (threadViewSpec.hasUserKey()) {
      return getPrefKeyForUser(threadViewSpec.getUserKey());
    }
    return null;
  }

  protected abstract PrefKey getPrefKeyForThread(String threadId);

  protected abstract PrefKey getPrefKeyForUser(UserKey userKey);

  protected abstract Object parseValue(String prefValue);

  protected abstract String serializeValue(Object value);

  protected abstract Object coerceValue(Object value);
}
