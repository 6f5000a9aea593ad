/*
 * Carries a thread id and an optional new name in an operation Bundle under PARAM_KEY, parcelled
 * as two strings. ThreadServiceFilter reads it back from the Bundle to tag its broadcast with the
 * thread id.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

/** Parameters of MODIFY_THREAD: the thread's id and its new name (null leaves the name as is). */
public final class ModifyThreadParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "modifyThreadParams";

  public static final Parcelable.Creator<ModifyThreadParams> CREATOR =
      new Parcelable.Creator<ModifyThreadParams>() {
        @Override
        public ModifyThreadParams createFromParcel(Parcel parcel) {
          // The first readString is the id and the second is the name, matching writeToParcel. A
          // null name is written and read back as null, so the nullable contract holds across the
          // parcel.
          return new ModifyThreadParams(parcel.readString(), parcel.readString());
        }

        @Override
        public ModifyThreadParams[] newArray(int size) {
          return new ModifyThreadParams[size];
        }
      };

  private final String threadId;
  private final String threadName;

  public ModifyThreadParams(String threadId, @Nullable String threadName) {
    this.threadId = threadId;
    this.threadName = threadName;
  }

  public String getThreadId() {
    return threadId;
  }

  @Nullable
  public String getThreadName() {
    return threadName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
    parcel.writeString(threadName);
  }
}
