package com.facebook.prefs.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.common.util.TriState;
import com.facebook.inject.InjectorApi;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.SetMultimap;

import java.util.Set;

/**
 * The app's shared preferences: typed values under {@link PrefKey}s, kept in one Android
 * SharedPreferences file. Listeners registered for a key are told, on the main thread, after a
 * commit changed that key.
 */
public class FbSharedPreferences {
  private static final String FILE_NAME = "fb_shared_prefs";

  private final SharedPreferences prefs;
  private final SetMultimap<PrefKey, OnPrefChangeListener> listeners = HashMultimap.create();
  // Android keeps its listeners weakly; this field keeps the one forwarding listener alive.
  private final SharedPreferences.OnSharedPreferenceChangeListener forwarder =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
          if (key != null) {
            notifyListeners(new PrefKey(key));
          }
        }
      };

  public FbSharedPreferences(Context context) {
    this.prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    this.prefs.registerOnSharedPreferenceChangeListener(forwarder);
  }

  public static FbSharedPreferences getInstance(InjectorApi injector) {
    return injector.getInstance(FbSharedPreferences.class);
  }

  /** The values are read from disk when the store is made, so it is always ready. */
  public boolean isInitialized() {
    return true;
  }

  /** Runs the callback once the store is ready, which is at once. */
  public void registerInitListener(Runnable callback) {
    callback.run();
  }

  public boolean contains(PrefKey key) {
    return prefs.contains(key.getKey());
  }

  public boolean getBoolean(PrefKey key, boolean defaultValue) {
    return prefs.getBoolean(key.getKey(), defaultValue);
  }

  /** YES or NO for a stored boolean, UNSET when the key has no value. */
  public TriState getTriState(PrefKey key) {
    if (!contains(key)) {
      return TriState.UNSET;
    }
    return getBoolean(key, false) ? TriState.YES : TriState.NO;
  }

  public String getString(PrefKey key, String defaultValue) {
    return prefs.getString(key.getKey(), defaultValue);
  }

  public long getLong(PrefKey key, long defaultValue) {
    return prefs.getLong(key.getKey(), defaultValue);
  }

  /** The long stored under a plain key name, 0 when unset. */
  public long getLong(String key) {
    return getLong(new PrefKey(key), 0L);
  }

  public FbSharedPreferencesEditor edit() {
    return new FbSharedPreferencesEditor(prefs.edit());
  }

  public void registerListener(PrefKey key, OnPrefChangeListener listener) {
    synchronized (listeners) {
      listeners.put(key, listener);
    }
  }

  public void unregisterListener(PrefKey key, OnPrefChangeListener listener) {
    synchronized (listeners) {
      listeners.remove(key, listener);
    }
  }

  /** Registers the listener for each of the keys. */
  public void registerOnChangeListener(Set<PrefKey> keys, OnPrefChangeListener listener) {
    for (PrefKey key : keys) {
      registerListener(key, listener);
    }
  }

  private void notifyListeners(PrefKey key) {
    ImmutableList<OnPrefChangeListener> targets;
    synchronized (listeners) {
      targets = ImmutableList.copyOf(listeners.get(key));
    }
    for (OnPrefChangeListener listener : targets) {
      listener.onPrefChanged(key);
    }
  }
}
