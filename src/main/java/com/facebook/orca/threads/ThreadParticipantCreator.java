/*
 * Parcelable creator that rebuilds a ThreadParticipant through its Parcel constructor and
 * allocates typed arrays.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadParticipantCreator implements Parcelable.Creator<ThreadParticipant> {
  public ThreadParticipant createFromParcel(Parcel source) {
    return new ThreadParticipant(source);
  }

  public ThreadParticipant[] newArray(int size) {
    return new ThreadParticipant[size];
  }
}
