package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.orca.threads.FolderName;

/**
 * Parameters of FETCH_MORE_THREADS: the threads of the folder last active before
 * {@code beforeTime} (the last activity time of the oldest thread shown), at most {@code limit}.
 */
public final class FetchMoreThreadsParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "fetchMoreThreadsParams";

  public static final Parcelable.Creator<FetchMoreThreadsParams> CREATOR =
      new Parcelable.Creator<FetchMoreThreadsParams>() {
        @Override
        public FetchMoreThreadsParams createFromParcel(Parcel parcel) {
          return new FetchMoreThreadsParams((FolderName) parcel.readParcelable(FolderName.class.getClassLoader()),
              parcel.readLong(), parcel.readInt());
        }

        @Override
        public FetchMoreThreadsParams[] newArray(int size) {
          return new FetchMoreThreadsParams[size];
        }
      };

  private final FolderName folder;
  private final long beforeTime;
  private final int limit;

  public FetchMoreThreadsParams(FolderName folder, long beforeTime, int limit) {
    this.folder = folder;
    this.beforeTime = beforeTime;
    this.limit = limit;
  }

  public FolderName getFolder() {
    return folder;
  }

  public long getBeforeTime() {
    return beforeTime;
  }

  public int getLimit() {
    return limit;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(folder, flags);
    parcel.writeLong(beforeTime);
    parcel.writeInt(limit);
  }
}
