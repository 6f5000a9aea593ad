/*
 * Reads each FolderName from a Parcel and returns the result of passing it through
 * FolderName.intern. newArray allocates arrays of the requested size.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderNameCreator implements Parcelable.Creator<FolderName> {
  @Override
  public FolderName createFromParcel(Parcel source) {
    return FolderName.intern(new FolderName(source));
  }

  @Override
  public FolderName[] newArray(int size) {
    return new FolderName[size];
  }
}
