package com.facebook.orca.presence;

import android.content.res.Resources;

import com.facebook.R;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.neue.annotations.IsNeueModeEnabled;
import com.facebook.orca.thread.OrcaUserStore;
import com.facebook.orca.thread.ThreadNameCache;
import com.facebook.orca.threadview.ThreadViewState;
import com.facebook.presence.Availability;
import com.facebook.presence.PresenceListener;
import com.facebook.presence.PresenceManager;
import com.facebook.presence.PresenceState;
import com.facebook.user.model.LastActive;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Abstraction for logic and state of presence display in ThreadView.
 *
 * This class listens for changes in presence and provides the presence states of the currently
 * visible user to ThreadView.
 */
public final class ThreadPresenceController {

  private final PresenceManager presenceManager;
  private final OrcaUserStore userStore;
  private final ThreadNameCache lastActiveStore;
  private final LastActiveFormatter lastActiveFormatter;

  /**
   * One listener is created per controller, so removeListener gets the same object that
   * addListener registered.
   */
  private final PresenceListener presenceListener;

  private final Resources resources;
  private final Provider<Boolean> neueModeEnabled;

  private User user;
  private ThreadViewState thread;

  private PresenceChangeListener listener;
  private boolean visible;

  private UserKey userKey;
  /**
   * This is reset to UNKNOWN whenever the subscribed user key changes.
   */
  private PresenceState presenceStatus = PresenceState.UNKNOWN;

  private ParticipantInfo participant;
  /**
   * 0 means no last-seen time is known.
   */
  private long lastSeenTime;

  public static ThreadPresenceController getInstance(final InjectorApi injector) {
    return create(injector);
  }

  private static ThreadPresenceController create(final InjectorApi injector) {
    return new ThreadPresenceController(injector.getInstance(PresenceManager.class), injector.getInstance(OrcaUserStore.class), injector.getInstance(ThreadNameCache.class), LastActiveFormatter.getInstance(injector), injector.getInstance(Resources.class), injector.getProvider(Boolean.class, IsNeueModeEnabled.class));
  }

  @Inject
  public ThreadPresenceController(PresenceManager presenceManager,
      OrcaUserStore userStore,
      ThreadNameCache lastActiveStore,
      LastActiveFormatter lastActiveFormatter,
      Resources resources,
      @IsNeueModeEnabled Provider<Boolean> neueModeEnabled) {
    this.presenceManager = presenceManager;
    this.userStore = userStore;
    this.lastActiveStore = lastActiveStore;
    this.lastActiveFormatter = lastActiveFormatter;
    this.resources = resources;
    this.neueModeEnabled = neueModeEnabled;

    this.presenceListener = new ThreadPresenceListener(this);
  }

  /**
   * Sets whether or not the thread which the presence controller is managing it visible. If
   * not visible, presence subscription is canceled.
   *
   * @param visible true if visible, false if not
   */
  public final void setVisible(boolean visible) {
    // Hiding drops the subscription. Showing again subscribes to the current participant.
    this.visible = visible;
    refreshPresence();
  }

  /**
   * Sets the thread and participant to manage presence for
   *
   * @param thread the thread
   */
  public final void setThread(ThreadViewState thread) {
    this.thread = thread;
    // A null thread clears the participant, the last-seen time and the user together.
    if (this.thread != null) {
      this.participant = thread.getParticipant();
      this.lastSeenTime = thread.getLastSeenTime();
    } else {
      this.participant = null;
      this.lastSeenTime = 0;
    }

    if (this.participant != null) {
      user = userStore.getUser(participant.getUserKey());
    } else {
      user = null;
    }

    // The subscription follows the new participant only while the controller is visible.
    refreshPresence();
  }

  public final ParticipantInfo getParticipant() {
    return participant;
  }

  public final boolean hasParticipant() {
    return participant != null;
  }

  /**
   * Sets the listener for presence changes.
   *
   * @param listener the listener to send presence changes to, or null to remove the listener
   */
  public final void setListener(PresenceChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Returns the presence state of the currently visible user
   *
   * @return presence state
   */
  public final PresenceState getPresenceStatus() {
    return presenceStatus;
  }

  /**
   * Returns the verbose presence text for the current participant.
   *
   * @return presence text.
   */
  public final String getStatusText() {
    if (isActiveNow()) {
      return resources.getString(R.string.presence_active_now);
    }

    // This is 0 when there is no user, the presence manager has no LastActive, or the time is more
    // than four days old and the user is not available.
    if (getLastActiveTime() != 0) {
      return formatVerboseTime();
    }

    // Mobile text is shown only outside neue mode. Otherwise the result is null when nothing is
    // known.
    return (presenceStatus.isMobile() && !neueModeEnabled.get())
        ? resources.getString(R.string.presence_mobile) : null;
  }

  /**
   * Returns the abbreviated presence text for the current participant.
   *
   * @return presence text.
   */
  public final String getAbbreviatedStatusText() {
    if (isActiveNow()) {
      return resources.getString(R.string.presence_active_now);
    }

    String statusText = null;
    if (getLastActiveTime() != 0) {
      statusText = formatAbbreviatedTime();
    }

    return statusText;
  }

  public final String getShortStatusText() {
    // Returns an empty string rather than null, unlike the other two text methods.
    return !isActiveNow() && getLastActiveTime() != 0 ? formatShortTime() : "";
  }

  private void refreshPresence() {
    if (visible) {
      updateSubscription(participant != null ? participant.getUserKey() : null);
    } else {
      updateSubscription((UserKey) null);
    }
  }

  /**
   * Takes the newest of the presence manager time, the thread's last-seen time and the cached
   * last-seen time. Example: 1000, 1500 and 1200 give 1500 before adjustment. Nothing is read
   * unless the presence manager has a LastActive.
   */
  private long getLastActiveTime() {
    long lastActiveTime = 0;
    if (user != null) {
      LastActive lastActive = presenceManager.getLastActive(user.getUserKey());
      if (lastActive != null) {
        lastActiveTime = lastActive.getTime();
        if (lastSeenTime > lastActiveTime) {
          lastActiveTime = lastSeenTime;
        }
        // Use the cached last seen time when it is newer.
        Long cachedLastActive = lastActiveStore.getLastSeen(user.getUserKey());
        if (cachedLastActive != null && cachedLastActive > lastActiveTime) {
          lastActiveTime = cachedLastActive;
        }
        // An available user gets the current time. A time older than four days becomes 0.
        lastActiveTime = LastActiveFormatter.adjustLastActive(lastActiveTime,
            presenceStatus.getAvailability());
      }
    }
    return lastActiveTime;
  }

  private boolean isActiveNow() {
    return presenceStatus.getAvailability() == Availability.AVAILABLE;
  }

  private String formatVerboseTime() {
    return user == null ? "" : lastActiveFormatter.formatVerboseTime(getLastActiveTime());
  }

  private String formatAbbreviatedTime() {
    return user == null ? "" : lastActiveFormatter.formatAbbreviatedTime(getLastActiveTime());
  }

  private String formatShortTime() {
    return user == null ? "" : lastActiveFormatter.formatShortTime(getLastActiveTime());
  }

  /**
   * Does nothing when the key is unchanged, so repeated refreshes do not register again. The old
   * key must be removed before it is overwritten.
   */
  private void updateSubscription(@Nullable final UserKey newKey) {
    if (Objects.equal(newKey, userKey)) {
      return;
    }

    presenceStatus = PresenceState.UNKNOWN;

    if (userKey != null) {
      presenceManager.removeListener(userKey, presenceListener);
    }

    userKey = newKey;

    if (userKey != null) {
      presenceManager.addListener(userKey, presenceListener);
      // Starts from the current state, so the status is correct before any change event arrives.
      presenceStatus = presenceManager.getPresenceState(userKey);
    }
  }

  /**
   * Ignores events for other users, events while unsubscribed, and repeats of the same state. The
   * listener hears only real changes.
   */
  final void onPresenceChanged(UserKey userKey, PresenceState newPresenceStatus) {
    if (this.userKey == null || !Objects.equal(userKey, this.userKey) ||
        this.presenceStatus == newPresenceStatus) {
      return;
    }

    this.presenceStatus = newPresenceStatus;
    if (listener != null) {
      listener.onPresenceChanged(newPresenceStatus);
    }
  }
}
