/*
 * Bundles a request for one thread's messages so it can travel in a Bundle under PARAM_KEY and be
 * parcelled. The three-argument constructor passes 0 as the cutoff. CREATOR reads the fields back
 * in the order writeToParcel writes them: criteria, the freshness name, the count, then the
 * cutoff.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.service.DataFreshnessParam;

/**
 * Parameters of FETCH_THREAD: which thread, how fresh, and how many of its newest messages; of
 * FETCH_MORE_MESSAGES: how many messages sent before a time.
 */
public final class FetchThreadParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "fetchThreadParams";

  public static final Parcelable.Creator<FetchThreadParams> CREATOR =
      new Parcelable.Creator<FetchThreadParams>() {
        @Override
        public FetchThreadParams createFromParcel(Parcel parcel) {
          // The argument order here follows the write order, so any change to writeToParcel needs
          // the same change here. The freshness enum travels as its name and is rebuilt with
          // valueOf, which throws IllegalArgumentException for a name the enum does not have.
          return new FetchThreadParams((ThreadCriteria) parcel.readParcelable(ThreadCriteria.class.getClassLoader()),
              DataFreshnessParam.valueOf(parcel.readString()), parcel.readInt(), parcel.readLong());
        }

        @Override
        public FetchThreadParams[] newArray(int size) {
          return new FetchThreadParams[size];
        }
      };

  private final ThreadCriteria threadCriteria;
  private final DataFreshnessParam dataFreshness;
  private final int numMessages;
  private final long beforeTimeMs;

  public FetchThreadParams(ThreadCriteria threadCriteria, DataFreshnessParam dataFreshness, int numMessages) {
    this(threadCriteria, dataFreshness, numMessages, 0);
  }

  /** {@code beforeTimeMs} 0: the newest messages. */
  public FetchThreadParams(ThreadCriteria threadCriteria, DataFreshnessParam dataFreshness, int numMessages,
      long beforeTimeMs) {
    this.threadCriteria = threadCriteria;
    this.dataFreshness = dataFreshness;
    this.numMessages = numMessages;
    this.beforeTimeMs = beforeTimeMs;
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

  public long getBeforeTimeMs() {
    return beforeTimeMs;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(threadCriteria, flags);
    // name() is called with no null check, so dataFreshness must be non-null by the time the
    // params are parcelled.
    parcel.writeString(dataFreshness.name());
    parcel.writeInt(numMessages);
    parcel.writeLong(beforeTimeMs);
  }
}
