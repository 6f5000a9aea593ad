/*
 * Rebuilds ThreadsCollection objects from an Android Parcel through their Parcel constructor, and
 * allocates ThreadsCollection arrays of the requested size.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadsCollectionCreator implements Parcelable.Creator<ThreadsCollection> {

  @Override
  public ThreadsCollection createFromParcel(Parcel parcel) {
    return new ThreadsCollection(parcel);
  }

  @Override
  public ThreadsCollection[] newArray(int size) {
    return new ThreadsCollection[size];
  }
}
