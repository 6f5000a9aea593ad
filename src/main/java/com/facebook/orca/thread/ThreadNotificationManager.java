/*
 * Tracks which threads currently have a notification, keyed by participant key. Each change is
 * mirrored into notification peer settings under the thread's name, and registered listeners are
 * told when the tracked set actually changes. Repeating the same mark or clear still rewrites the
 * peer value but does not call listeners again. getInstance builds a single shared instance lazily
 * under a class lock.
 */
package com.facebook.orca.thread;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.messages.model.threads.ParticipantKey;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;
import javax.inject.Singleton;

@ThreadSafe
public class ThreadNotificationManager {
  private final NotificationPeerSettings notificationPeer;

  /**
   * Used as a concurrent set; only the presence of a key matters, and the stored value is always
   * true.
   */
  private final ConcurrentMap<ParticipantKey, Boolean> threadStates;
  private final CopyOnWriteArrayList<ThreadNotificationListener> listeners;

  private static ThreadNotificationManager instance;

  private static ThreadNotificationManager create(InjectorApi injector) {
    return new ThreadNotificationManager(
        injector.getInstance(
            NotificationPeerSettings.class,
            MessageNotificationPeer.class));
  }

  public static ThreadNotificationManager getInstance(InjectorApi injector) {
    // The scope and context are unwound in finally blocks, so a failing create leaves instance
    // null for the next call to retry.
    synchronized (ThreadNotificationManager.class) {
      if (instance == null) {
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(
              ContextScope.class);
          contextScope.pushBaseContext();
          try {
            instance = create(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public ThreadNotificationManager(
      @MessageNotificationPeer NotificationPeerSettings notificationPeer) {
    this.notificationPeer = notificationPeer;

    this.threadStates =
        Maps.newConcurrentMap();
    this.listeners =
        new CopyOnWriteArrayList<ThreadNotificationListener>();
  }

  public void markThreadNotified(ParticipantKey participantKey) {
    if (participantKey == null) {
      return;
    }

    // put returns the previous value, so a non-null result means the thread was already marked.
    // Marking key K twice writes the peer value twice but calls listeners once.
    boolean wasNotifiedBefore =
        this.threadStates.put(
            participantKey,
            true)
            != null;
    // Keys without a thread name update only the local map, not the peer settings.
    if (participantKey.getThreadName() != null) {
      this.notificationPeer.setValue(
          NotificationPeerKeys.forThread(
              participantKey.getThreadName()),
          Boolean.valueOf(
              true));
    }

    if (!wasNotifiedBefore) {
      notifyListeners();
    }
  }

  public void clearThreadNotified(ParticipantKey participantKey) {
    if (participantKey == null) {
      return;
    }

    // A non-null result from remove means the key was marked; clearing an unmarked key only
    // rewrites the peer value.
    boolean wasNotified =
        this.threadStates.remove(
            participantKey)
            != null;
    if (participantKey.getThreadName() != null) {
      this.notificationPeer.setValue(
          NotificationPeerKeys.forThread(
              participantKey.getThreadName()),
          Boolean.valueOf(
              false));
    }

    if (wasNotified) {
      notifyListeners();
    }
  }

  public void clearAll() {
    // Checked before clearing so listeners fire only when something was actually removed.
    boolean wasNotified = !this.threadStates.isEmpty();

    this.threadStates.clear();
    // Writes null at the threads root, covering every per-thread key in a single write.
    this.notificationPeer.setValue(
        NotificationPeerKeys.THREADS_ROOT,
        (Object) null);

    if (wasNotified) {
      notifyListeners();
    }
  }

  public int getNotifiedThreadCount() {
    return this.threadStates.size();
  }

  public void addListener(ThreadNotificationListener l) {
    // addIfAbsent ignores a listener that is already registered, so each listener is called at
    // most once per change.
    this.listeners.addIfAbsent(l);
  }

  public void removeListener(ThreadNotificationListener l) {
    this.listeners.remove(l);
  }

  /**
   * Listeners run synchronously on the calling thread, in the order they were added; the iterator
   * walks a snapshot, so adding or removing a listener meanwhile is safe.
   */
  private void notifyListeners() {
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ((ThreadNotificationListener) it.next()).onNotificationsChanged();
    }
  }
}
