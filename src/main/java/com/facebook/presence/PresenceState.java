package com.facebook.presence;

import com.facebook.common.util.TriState;
import com.google.common.base.Objects;

/**
 * A user's presence: availability, whether active on mobile or on the web, whether the user can
 * be reached by push (has the messenger app, so is on mobile), and whether the user shows
 * presence at all (UNSET when unknown).
 */
public final class PresenceState {
  public static final PresenceState UNKNOWN =
      new PresenceState(Availability.NONE, false, false, false, TriState.UNSET);

  private final Availability availability;
  private final boolean availableOnMobile;
  private final boolean availableOnWeb;
  private final boolean pushable;
  private final TriState visibility;

  public PresenceState(Availability availability, boolean availableOnMobile, boolean availableOnWeb,
      boolean pushable, TriState visibility) {
    this.availability = availability;
    this.availableOnMobile = availableOnMobile;
    this.availableOnWeb = availableOnWeb;
    this.pushable = pushable;
    this.visibility = visibility;
  }

  public Availability getAvailability() {
    return availability;
  }

  public boolean isAvailableOnMobile() {
    return availableOnMobile;
  }

  public boolean isAvailableOnWeb() {
    return availableOnWeb;
  }

  public boolean isPushable() {
    return pushable;
  }

  /** Whether the user uses the app on a phone (and can be reached there). */
  public boolean isMobile() {
    return pushable;
  }

  public TriState getVisibility() {
    return visibility;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PresenceState)) {
      return false;
    }
    PresenceState other = (PresenceState) o;
    return availability == other.availability && availableOnMobile == other.availableOnMobile
        && availableOnWeb == other.availableOnWeb && pushable == other.pushable
        && visibility == other.visibility;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(availability, availableOnMobile, availableOnWeb, pushable, visibility);
  }

  @Override
  public String toString() {
    return "PresenceState{" + availability + ", mobile=" + availableOnMobile + ", web=" + availableOnWeb
        + ", pushable=" + pushable + "}";
  }
}
