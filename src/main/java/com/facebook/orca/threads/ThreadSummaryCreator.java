/*
 * Parcelable creator that rebuilds a ThreadSummary through its Parcel constructor and allocates
 * typed arrays.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadSummaryCreator implements Parcelable.Creator<ThreadSummary> {
  public ThreadSummary createFromParcel(Parcel source) {
    return new ThreadSummary(source);
  }

  public ThreadSummary[] newArray(int size) {
    return new ThreadSummary[size];
  }
}
