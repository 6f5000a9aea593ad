/*
 * Rebuilds FolderCounts objects from an Android Parcel through their Parcel constructor, and
 * allocates FolderCounts arrays of the requested size.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderCountsCreator implements Parcelable.Creator<FolderCounts> {
  @Override
  public FolderCounts createFromParcel(Parcel source) {
    return new FolderCounts(source);
  }

  @Override
  public FolderCounts[] newArray(int size) {
    return new FolderCounts[size];
  }
}
