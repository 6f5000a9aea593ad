/*
 * Holds the thread id and user ids for adding members and carries them across process boundaries
 * as a Parcelable. writeToParcel writes the id and then the list, and CREATOR reads them back in
 * the same order, so the two must change together.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/** Parameters of ADD_MEMBERS: the thread and the ids of the people to add. */
public final class AddMembersParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "addMembersParams";

  public static final Parcelable.Creator<AddMembersParams> CREATOR =
      new Parcelable.Creator<AddMembersParams>() {
        @Override
        public AddMembersParams createFromParcel(Parcel parcel) {
          // Reads in write order: thread id first, then the id list.
          String threadId = parcel.readString();
          List<String> userIds = new ArrayList<>();
          parcel.readStringList(userIds);
          return new AddMembersParams(threadId, userIds);
        }

        @Override
        public AddMembersParams[] newArray(int size) {
          return new AddMembersParams[size];
        }
      };

  private final String threadId;
  private final ImmutableList<String> userIds;

  public AddMembersParams(String threadId, List<String> userIds) {
    this.threadId = threadId;
    // copyOf keeps later changes to the caller's list out of the params; a null list or a null id
    // throws NullPointerException.
    this.userIds = ImmutableList.copyOf(userIds);
  }

  public String getThreadId() {
    return threadId;
  }

  public ImmutableList<String> getUserIds() {
    return userIds;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
    parcel.writeStringList(userIds);
  }
}
