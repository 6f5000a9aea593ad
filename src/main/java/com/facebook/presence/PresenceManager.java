package com.facebook.presence;

import android.os.Handler;
import android.os.Looper;

import com.facebook.common.util.TriState;
import com.facebook.user.model.LastActive;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the presence (online, last active) of users as the server reports it with the contacts,
 * and tells listeners about changes on the main thread. One instance per app (bound singleton).
 */
public class PresenceManager {
  private final Map<UserKey, PresenceState> states = new HashMap<>();
  private final Map<UserKey, LastActive> lastActive = new HashMap<>();
  private final Map<UserKey, Set<PresenceListener>> userListeners = new HashMap<>();
  private final Set<PresenceListener> listeners = new CopyOnWriteArraySet<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public synchronized PresenceState getPresenceState(UserKey userKey) {
    PresenceState state = states.get(userKey);
    return state == null ? PresenceState.UNKNOWN : state;
  }

  public synchronized boolean isOnline(UserKey userKey) {
    return getPresenceState(userKey).getAvailability() == Availability.AVAILABLE;
  }

  /** When the user was last active, or null when the server never said. */
  public synchronized LastActive getLastActive(UserKey userKey) {
    return lastActive.get(userKey);
  }

  /**
   * Records what the server says about a user: online now and last active (ms, 0 = unknown).
   * Users of this app are pushable, show presence and, when online, are active on mobile.
   */
  public void update(UserKey userKey, boolean online, long lastActiveMs, boolean messengerUser) {
    PresenceState state = new PresenceState(online ? Availability.AVAILABLE : Availability.NONE,
        online && messengerUser, online && !messengerUser, messengerUser, TriState.valueOf(messengerUser));
    final Set<PresenceListener> toNotify;
    synchronized (this) {
      if (lastActiveMs > 0) {
        lastActive.put(userKey, new LastActive(lastActiveMs));
      }
      if (Objects.equal(states.put(userKey, state), state)) {
        return;
      }
      Set<PresenceListener> forUser = userListeners.get(userKey);
      toNotify = forUser == null ? new LinkedHashSet<PresenceListener>() : new LinkedHashSet<>(forUser);
    }
    mainHandler.post(() -> {
      for (PresenceListener listener : toNotify) {
        listener.onPresenceChanged(userKey, state);
      }
      for (PresenceListener listener : listeners) {
        listener.onPresenceChanged();
      }
    });
  }

  public synchronized void addListener(UserKey userKey, PresenceListener listener) {
    userListeners.computeIfAbsent(userKey, key -> new LinkedHashSet<>()).add(listener);
  }

  public synchronized void removeListener(UserKey userKey, PresenceListener listener) {
    Set<PresenceListener> forUser = userListeners.get(userKey);
    if (forUser != null) {
      forUser.remove(listener);
      if (forUser.isEmpty()) {
        userListeners.remove(userKey);
      }
    }
  }

  /** Listens to every change (the list as a whole). */
  public void addListener(PresenceListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PresenceListener listener) {
    listeners.remove(listener);
  }

  /** Forgets everything (on logout). */
  public synchronized void clear() {
    states.clear();
    lastActive.clear();
  }
}
