/*
 * Collects a participant's five fields through setters that each return the builder, so calls can
 * chain. A typical edit seeds all fields with copyFrom, changes a few with setters, then calls
 * build; setters called after copyFrom win because they run later.
 */
package com.facebook.orca.threads;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.notify.NotificationSetting;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Mutable builder. Until set, timestamp is 0 and the other fields are null. build() passes this
 * builder itself to the ThreadParticipant constructor.
 */
@NotThreadSafe
public final class ThreadParticipantBuilder {
  /**
   * No setter rejects null, so any object field may still be null when build runs.
   */
  private ParticipantInfo participantInfo;
  private String name;
  private NotificationSetting notificationSetting;
  /**
   * Holds the participant's last-read time; copyFrom fills it from getLastReadTime rather than
   * from a field named timestamp.
   */
  private long timestamp;
  private String statusText;

  /**
   * Overwrites every field, including ones already set, with the participant's values. Later
   * setters change only the named field.
   */
  public ThreadParticipantBuilder copyFrom(ThreadParticipant threadParticipant) {
    participantInfo = threadParticipant.getParticipantInfo();
    name = threadParticipant.getName();
    notificationSetting = threadParticipant.getNotificationSetting();
    timestamp = threadParticipant.getLastReadTime();
    statusText = threadParticipant.getStatusText();
    return this;
  }

  public ParticipantInfo getParticipantInfo() {
    return participantInfo;
  }

  public ThreadParticipantBuilder setParticipantInfo(ParticipantInfo participantInfo) {
    this.participantInfo = participantInfo;
    return this;
  }

  public String getName() {
    return name;
  }

  public ThreadParticipantBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public NotificationSetting getNotificationSetting() {
    return notificationSetting;
  }

  public ThreadParticipantBuilder setNotificationSetting(
                               NotificationSetting notificationSetting) {
    this.notificationSetting = notificationSetting;
    return this;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Replaces the last-read time copied by copyFrom, if any.
   */
  public ThreadParticipantBuilder setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public String getStatusText() {
    return statusText;
  }

  public ThreadParticipantBuilder setStatusText(String statusText) {
    this.statusText = statusText;
    return this;
  }

  /**
   * Each call constructs a new ThreadParticipant, even when no field changed since the last call.
   */
  public ThreadParticipant build() {
    return new ThreadParticipant(this);
  }
}
