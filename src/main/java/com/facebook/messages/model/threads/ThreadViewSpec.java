package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.UserIdentifier;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Which thread a screen shows: an existing thread by id, or the one-to-one thread with a
 * recipient. EMPTY names no thread.
 */
@Immutable
public final class ThreadViewSpec implements Parcelable {
  public static final Parcelable.Creator<ThreadViewSpec> CREATOR = new ThreadViewSpecCreator();

  public static final ThreadViewSpec EMPTY = new ThreadViewSpec(null, null);

  private final String threadId;
  private final RecipientInfo recipientInfo;

  private ThreadViewSpec(@Nullable String threadId, @Nullable RecipientInfo recipientInfo) {
    this.threadId = threadId;
    this.recipientInfo = recipientInfo;
  }

  ThreadViewSpec(Parcel parcel, byte ignored) {
    this(parcel.readString(),
        (RecipientInfo) parcel.readParcelable(RecipientInfo.class.getClassLoader()));
  }

  public static ThreadViewSpec forThreadId(String threadId) {
    return new ThreadViewSpec(Preconditions.checkNotNull(threadId), null);
  }

  public static ThreadViewSpec forRecipient(RecipientInfo recipientInfo) {
    return new ThreadViewSpec(null, Preconditions.checkNotNull(recipientInfo));
  }

  /** A spec is valid when it names a thread id or a recipient. */
  public boolean isValid() {
    return threadId != null || recipientInfo != null;
  }

  public boolean hasThreadId() {
    return threadId != null;
  }

  @Nullable
  public String getThreadId() {
    return threadId;
  }

  public boolean hasRecipientInfo() {
    return recipientInfo != null;
  }

  @Nullable
  public RecipientInfo getRecipientInfo() {
    return recipientInfo;
  }

  /** A recipient spec names the one-to-one thread with that person. */
  public boolean isOneToOne() {
    return recipientInfo != null;
  }

  /** A spec by thread id alone is taken as a group thread. */
  public boolean isGroupThread() {
    return threadId != null && recipientInfo == null;
  }

  public boolean hasUserKey() {
    return getUserKey() != null;
  }

  /** The recipient's user key when the recipient is named by account id or email, else null. */
  @Nullable
  public UserKey getUserKey() {
    if (recipientInfo == null) {
      return null;
    }
    UserIdentifier identifier = recipientInfo.getUserIdentifier();
    if (identifier.getType() == IdentifierType.FBID) {
      return new UserKey(UserKeyType.FACEBOOK, identifier.getValue());
    }
    if (identifier.getType() == IdentifierType.EMAIL) {
      return new UserKey(UserKeyType.EMAIL, identifier.getValue());
    }
    return null;
  }

  /**
   * The key under which this thread is tracked: the thread id for thread specs, else the
   * recipient's user key (or identifier when there is no key).
   */
  public ParticipantKey getKey() {
    if (threadId != null) {
      return new ParticipantKey(threadId, null);
    }
    if (recipientInfo == null) {
      return new ParticipantKey(null, null);
    }
    UserKey userKey = getUserKey();
    return ParticipantKey.fromParticipantKey(
        userKey != null ? userKey : recipientInfo.getUserIdentifier());
  }

  @Override
  public String toString() {
    return threadId != null ? "thread " + threadId
        : recipientInfo != null ? "recipient " + recipientInfo.getUserIdentifier() : "empty";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
    parcel.writeParcelable(recipientInfo, flags);
  }
}
