/*
 * Immutable, parcelable record of one thread member, filled from a ThreadParticipantBuilder or
 * read back from a Parcel. Its user key is taken from the participant info rather than stored, and
 * equals and hashCode cover all five fields, so two entries for one user that differ only in last
 * read time are not equal.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.notify.NotificationSetting;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * A member of a thread: who they are, their notification setting for it, a status text and when
 * they last read it. Built with {@link ThreadParticipantBuilder}.
 */
@Immutable
public final class ThreadParticipant implements Parcelable {
  public static final Parcelable.Creator<ThreadParticipant> CREATOR =
      new ThreadParticipantCreator();

  private final ParticipantInfo participantInfo;
  private final String name;
  private final NotificationSetting notificationSetting;
  private final long lastReadTime;
  private final String statusText;

  /**
   * The builder's timestamp is stored as the last read time.
   */
  ThreadParticipant(ThreadParticipantBuilder builder) {
    participantInfo = builder.getParticipantInfo();
    name = builder.getName();
    notificationSetting = builder.getNotificationSetting();
    lastReadTime = builder.getTimestamp();
    statusText = builder.getStatusText();
  }

  /**
   * Reads info, name, setting, read time and status text in the order writeToParcel writes them;
   * changing one side alone would misread every later field.
   */
  ThreadParticipant(Parcel parcel) {
    participantInfo = parcel.readParcelable(ParticipantInfo.class.getClassLoader());
    name = parcel.readString();
    notificationSetting = parcel.readParcelable(NotificationSetting.class.getClassLoader());
    lastReadTime = parcel.readLong();
    statusText = parcel.readString();
  }

  public ParticipantInfo getParticipantInfo() {
    return participantInfo;
  }

  @Nullable
  public UserKey getUserKey() {
    // A participant without participant info has no user key instead of throwing.
    return participantInfo != null ? participantInfo.getUserKey() : null;
  }

  @Nullable
  public String getName() {
    return name;
  }

  @Nullable
  public NotificationSetting getNotificationSetting() {
    return notificationSetting;
  }

  /** When this participant last read the thread, in ms; 0 when never. */
  public long getLastReadTime() {
    return lastReadTime;
  }

  @Nullable
  public String getStatusText() {
    return statusText;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ThreadParticipant)) {
      return false;
    }
    ThreadParticipant other = (ThreadParticipant) o;
    // Objects.equal treats two nulls as equal; lastReadTime, a primitive, is compared directly.
    return Objects.equal(participantInfo, other.participantInfo) && Objects.equal(name, other.name)
        && Objects.equal(notificationSetting, other.notificationSetting)
        && lastReadTime == other.lastReadTime && Objects.equal(statusText, other.statusText);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields as equals, so equal participants hash alike.
    return Objects.hashCode(participantInfo, name, notificationSetting, lastReadTime, statusText);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(participantInfo, flags);
    parcel.writeString(name);
    parcel.writeParcelable(notificationSetting, flags);
    parcel.writeLong(lastReadTime);
    parcel.writeString(statusText);
  }
}
