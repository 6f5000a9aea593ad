/*
 * Reads each FolderType from a Parcel and returns the result of passing it through
 * FolderType.intern. newArray allocates arrays of the requested size.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderTypeCreator implements Parcelable.Creator<FolderType> {
  @Override
  public FolderType createFromParcel(Parcel source) {
    return FolderType.intern(new FolderType(source));
  }

  @Override
  public FolderType[] newArray(int size) {
    return new FolderType[size];
  }
}
