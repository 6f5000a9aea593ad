/*
 * Holds one thread's notification state as an immutable pair: an enabled flag and a mute end time
 * in seconds. ENABLED and DISABLED are shared constants, and mutedUntil makes timed mutes. Values
 * compare by both fields. They cross processes as a Parcel: an int flag (1 or 0) then a long time,
 * and CREATOR reads them back in that same order.
 */
package com.facebook.orca.notify;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/**
 * Whether notifications for a thread are on, off for good (DISABLED), or muted until a time in
 * seconds since the epoch.
 */
@Immutable
public final class NotificationSetting implements Parcelable {
  public static final Parcelable.Creator<NotificationSetting> CREATOR =
      new Parcelable.Creator<NotificationSetting>() {
        @Override
        public NotificationSetting createFromParcel(Parcel parcel) {
          // Reads in the order writeToParcel writes, and any nonzero int counts as enabled. The
          // result is a new instance, not one of the constants, so compare with equals rather than
          // ==.
          return new NotificationSetting(parcel.readInt() != 0, parcel.readLong());
        }

        @Override
        public NotificationSetting[] newArray(int size) {
          return new NotificationSetting[size];
        }
      };

  public static final NotificationSetting ENABLED = new NotificationSetting(true, 0);
  public static final NotificationSetting DISABLED = new NotificationSetting(false, 0);

  private final boolean enabled;
  private final long mutedUntilSeconds;

  /**
   * Private, so instances come only from the constants, mutedUntil or CREATOR.
   */
  private NotificationSetting(boolean enabled, long mutedUntilSeconds) {
    this.enabled = enabled;
    this.mutedUntilSeconds = mutedUntilSeconds;
  }

  /**
   * A mute keeps enabled true, so mutedUntil(0) equals ENABLED.
   */
  public static NotificationSetting mutedUntil(long seconds) {
    return new NotificationSetting(true, seconds);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public long getMutedUntilSeconds() {
    return mutedUntilSeconds;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof NotificationSetting)) {
      return false;
    }
    NotificationSetting other = (NotificationSetting) o;
    return enabled == other.enabled && mutedUntilSeconds == other.mutedUntilSeconds;
  }

  @Override
  public int hashCode() {
    // Folds the high and low 32 bits of the time together and adds 31 when enabled; for example,
    // mutedUntil(100) hashes to 31 + 100 = 131, and DISABLED hashes to 0.
    return (enabled ? 31 : 0) + (int) (mutedUntilSeconds ^ (mutedUntilSeconds >>> 32));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(enabled ? 1 : 0);
    parcel.writeLong(mutedUntilSeconds);
  }
}
