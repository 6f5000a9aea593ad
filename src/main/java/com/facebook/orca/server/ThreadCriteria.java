/*
 * Identifies a thread either by its id or by the other participant's key. The private constructor
 * forces callers through the two factories, and each factory sets one value and leaves the other
 * null. Parcelling writes the id string first, then the key.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.user.model.UserKey;

import javax.annotation.Nullable;

/** Names one thread: by its id, or (for a one-to-one thread) by the other user's key. */
public final class ThreadCriteria implements Parcelable {
  public static final Parcelable.Creator<ThreadCriteria> CREATOR = new Parcelable.Creator<ThreadCriteria>() {
    @Override
    public ThreadCriteria createFromParcel(Parcel parcel) {
      // Reads happen in write order. The unset side was written as null and comes back as null, so
      // the one-of-two shape from the factories survives the round trip.
      return new ThreadCriteria(parcel.readString(), (UserKey) parcel.readParcelable(UserKey.class.getClassLoader()));
    }

    @Override
    public ThreadCriteria[] newArray(int size) {
      return new ThreadCriteria[size];
    }
  };

  private final String threadId;
  private final UserKey otherUserKey;

  private ThreadCriteria(@Nullable String threadId, @Nullable UserKey otherUserKey) {
    this.threadId = threadId;
    this.otherUserKey = otherUserKey;
  }

  public static ThreadCriteria forThreadId(String threadId) {
    return new ThreadCriteria(threadId, null);
  }

  public static ThreadCriteria forOtherUserKey(UserKey otherUserKey) {
    return new ThreadCriteria(null, otherUserKey);
  }

  @Nullable
  public String getThreadId() {
    return threadId;
  }

  @Nullable
  public UserKey getOtherUserKey() {
    return otherUserKey;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
    parcel.writeParcelable(otherUserKey, flags);
  }
}
