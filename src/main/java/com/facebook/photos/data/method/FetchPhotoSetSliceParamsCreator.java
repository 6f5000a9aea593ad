package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds FetchPhotoSetSliceParams through its (Parcel, byte)
 * constructor, passing 0; newArray returns a new array of the requested length with every entry
 * null.
 */
final class FetchPhotoSetSliceParamsCreator implements
        Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    private static FetchPhotoSetSliceParams readFromParcel(Parcel parcel) {
        return new FetchPhotoSetSliceParams(parcel, (byte) 0);
    }

    private static FetchPhotoSetSliceParams[] createArray(int size) {
        return new FetchPhotoSetSliceParams[size];
    }
}
