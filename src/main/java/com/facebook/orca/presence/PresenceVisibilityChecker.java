/*
 * Decides whether a user's presence should be shown. An explicit visibility set in the presence
 * manager wins; otherwise the user's own presence-visible flag decides. getInstance builds a new
 * checker on every call rather than returning a shared one.
 */
package com.facebook.orca.presence;

import com.facebook.common.util.TriState;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.thread.OrcaUserStore;
import com.facebook.presence.PresenceManager;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;

import javax.inject.Inject;

public final class PresenceVisibilityChecker {

  private final PresenceManager presenceManager;
  private final OrcaUserStore userStore;

  private static PresenceVisibilityChecker create(final InjectorApi injector) {
    return new PresenceVisibilityChecker(injector.getInstance(PresenceManager.class), injector.getInstance(OrcaUserStore.class));
  }

  @Inject
  public PresenceVisibilityChecker(PresenceManager presenceManager, OrcaUserStore userStore) {
    this.presenceManager = presenceManager;
    this.userStore = userStore;
  }

  public static PresenceVisibilityChecker getInstance(final InjectorApi injector) {
    return create(injector);
  }

  /**
   * Given only a key, looks the user up in the store; an unknown user counts as not visible.
   */
  public final boolean isPresenceEnabled(UserKey userKey) {
    TriState presenceVisibility = presenceManager.getPresenceState(userKey).getVisibility();
    if (presenceVisibility.isSet()) {
      return presenceVisibility.asBoolean();
    }
    User user = userStore.getUser(userKey);
    return user != null && user.isPresenceVisible();
  }

  /**
   * Applies the same rule to a user already in hand, skipping the store lookup, so user must not
   * be null.
   */
  public final boolean isPresenceEnabled(User user) {
    TriState presenceVisibility = presenceManager.getPresenceState(user.getUserKey()).getVisibility();
    return presenceVisibility.isSet() ?
        presenceVisibility.asBoolean() : user.isPresenceVisible();
  }
}
