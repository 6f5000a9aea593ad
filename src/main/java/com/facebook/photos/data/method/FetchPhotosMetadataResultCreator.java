package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds FetchPhotosMetadataResult through its Parcel constructor;
 * newArray returns a new array of the requested length with every entry null.
 */
final class FetchPhotosMetadataResultCreator implements
        Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return readFromParcel(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return createArray(size);
  }

  private static FetchPhotosMetadataResult readFromParcel(Parcel parcel) {
    return new FetchPhotosMetadataResult(parcel);
  }

  private static FetchPhotosMetadataResult[] createArray(int size) {
    return new FetchPhotosMetadataResult[size];
  }
}
