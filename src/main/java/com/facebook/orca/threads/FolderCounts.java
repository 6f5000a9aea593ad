/*
 * Immutable pair of a folder's unread and unseen thread counts that can cross process boundaries
 * in a Parcel, where they travel as two ints.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/** How many threads of a folder are unread and how many are unseen. */
@Immutable
public final class FolderCounts implements Parcelable {
  public static final Parcelable.Creator<FolderCounts> CREATOR = new FolderCountsCreator();

  private final int unreadCount;
  private final int unseenCount;

  public FolderCounts(int unreadCount, int unseenCount) {
    this.unreadCount = unreadCount;
    this.unseenCount = unseenCount;
  }

  FolderCounts(Parcel parcel) {
    // Java evaluates arguments left to right, so the first int read becomes unreadCount, matching
    // the order writeToParcel writes.
    this(parcel.readInt(), parcel.readInt());
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(unreadCount);
    parcel.writeInt(unseenCount);
  }
}
