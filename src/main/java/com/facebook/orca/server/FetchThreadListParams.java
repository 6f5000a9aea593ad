/*
 * Carries the freshness, folder and page size of a thread-list fetch as a Parcelable.
 * writeToParcel writes the freshness by enum name, then the folder, then the limit, and
 * createFromParcel reads them in the same order.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.orca.threads.FolderName;

/** Parameters of FETCH_THREAD_LIST: how fresh the list must be, the folder, and how many threads. */
public final class FetchThreadListParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "fetchThreadListParams";
  /**
   * The constructor does not apply this; callers pass it as the limit themselves.
   */
  public static final int DEFAULT_LIMIT = 20;

  public static final Parcelable.Creator<FetchThreadListParams> CREATOR =
      new Parcelable.Creator<FetchThreadListParams>() {
        @Override
        public FetchThreadListParams createFromParcel(Parcel parcel) {
          // valueOf turns the stored name back into the enum and throws IllegalArgumentException
          // for a name that is no constant.
          return new FetchThreadListParams(DataFreshnessParam.valueOf(parcel.readString()),
              (FolderName) parcel.readParcelable(FolderName.class.getClassLoader()), parcel.readInt());
        }

        @Override
        public FetchThreadListParams[] newArray(int size) {
          return new FetchThreadListParams[size];
        }
      };

  private final DataFreshnessParam dataFreshness;
  private final FolderName folder;
  private final int limit;

  public FetchThreadListParams(DataFreshnessParam dataFreshness, FolderName folder, int limit) {
    this.dataFreshness = dataFreshness;
    this.folder = folder;
    this.limit = limit;
  }

  public DataFreshnessParam getDataFreshness() {
    return dataFreshness;
  }

  public FolderName getFolder() {
    return folder;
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
    // Writing by name means a null freshness throws NullPointerException here.
    parcel.writeString(dataFreshness.name());
    parcel.writeParcelable(folder, flags);
    parcel.writeInt(limit);
  }
}
