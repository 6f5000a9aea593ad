package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.service.DataFreshnessParam;

/** Parameters of FETCH_THREAD: which thread, how fresh, and how many of its newest messages. */
public final class FetchThreadParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "fetchThreadParams";

  public static final Parcelable.Creator<FetchThreadParams> CREATOR =
      new Parcelable.Creator<FetchThreadParams>() {
        @Override
        public FetchThreadParams createFromParcel(Parcel parcel) {
          return new FetchThreadParams((ThreadCriteria) parcel.readParcelable(ThreadCriteria.class.getClassLoader()),
              DataFreshnessParam.valueOf(parcel.readString()), parcel.readInt());
        }

        @Override
        public FetchThreadParams[] newArray(int size) {
          return new FetchThreadParams[size];
        }
      };

  private final ThreadCriteria threadCriteria;
  private final DataFreshnessParam dataFreshness;
  private final int numMessages;

  public FetchThreadParams(ThreadCriteria threadCriteria, DataFreshnessParam dataFreshness, int numMessages) {
    this.threadCriteria = threadCriteria;
    this.dataFreshness = dataFreshness;
    this.numMessages = numMessages;
  }

  public ThreadCriteria getThreadCriteria() {
    return threadCriteria;
  }

  public DataFreshnessParam getDataFreshness() {
    return dataFreshness;
  }

  public int getNumMessages() {
    return numMessages;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(threadCriteria, flags);
    parcel.writeString(dataFreshness.name());
    parcel.writeInt(numMessages);
  }
}
