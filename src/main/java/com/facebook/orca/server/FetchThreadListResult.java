/*
 * Carries the outcome of a thread-list fetch as a Parcelable, so it can be passed between Android
 * components. It holds the base result's data source and client time, then the thread collection
 * and the folder counts. The public constructor stores both values as given. The private Parcel
 * constructor must read the same fields in the same order that writeToParcel writes them, base
 * fields first, or the round trip breaks.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.results.BaseResult;
import com.facebook.fbservice.results.DataSource;
import com.facebook.orca.threads.FolderCounts;
import com.facebook.orca.threads.ThreadsCollection;

/**
 * Result of FETCH_THREAD_LIST and FETCH_MORE_THREADS: the threads (newest activity first), whether
 * the folder has no more, and the folder's unread count.
 */
public final class FetchThreadListResult extends BaseResult {
  /**
   * Android rebuilds a parcelled object through a public static field with exactly this name, so
   * it must stay as it is.
   */
  public static final Parcelable.Creator<FetchThreadListResult> CREATOR =
      new Parcelable.Creator<FetchThreadListResult>() {
        @Override
        public FetchThreadListResult createFromParcel(Parcel parcel) {
          return new FetchThreadListResult(parcel);
        }

        @Override
        public FetchThreadListResult[] newArray(int size) {
          return new FetchThreadListResult[size];
        }
      };

  private final ThreadsCollection threads;
  private final FolderCounts folderCounts;

  public FetchThreadListResult(DataSource dataSource, long clientTimeMs, ThreadsCollection threads,
      FolderCounts folderCounts) {
    super(dataSource, clientTimeMs);
    this.threads = threads;
    this.folderCounts = folderCounts;
  }

  private FetchThreadListResult(Parcel parcel) {
    super(parcel);
    // These reads run after super(parcel) has consumed the base fields. Each nested value is read
    // with its own class's loader so its type can be found when the parcel is read.
    this.threads = parcel.readParcelable(ThreadsCollection.class.getClassLoader());
    this.folderCounts = parcel.readParcelable(FolderCounts.class.getClassLoader());
  }

  public ThreadsCollection getThreads() {
    return threads;
  }

  public FolderCounts getFolderCounts() {
    return folderCounts;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeParcelable(threads, flags);
    parcel.writeParcelable(folderCounts, flags);
  }
}
