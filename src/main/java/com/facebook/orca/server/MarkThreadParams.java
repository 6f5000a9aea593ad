/*
 * Wraps a single thread id so it can ride in an operation's Bundle under PARAM_KEY and be
 * parcelled as one string.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of MARK_THREAD_READ and DELETE_THREAD: the thread's id. */
public final class MarkThreadParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "markThreadParams";

  public static final Parcelable.Creator<MarkThreadParams> CREATOR =
      new Parcelable.Creator<MarkThreadParams>() {
        @Override
        public MarkThreadParams createFromParcel(Parcel parcel) {
          // Reads back the one string that writeToParcel writes. A null id survives the round trip
          // as null.
          return new MarkThreadParams(parcel.readString());
        }

        @Override
        public MarkThreadParams[] newArray(int size) {
          return new MarkThreadParams[size];
        }
      };

  private final String threadId;

  public MarkThreadParams(String threadId) {
    this.threadId = threadId;
  }

  public String getThreadId() {
    return threadId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
  }
}
