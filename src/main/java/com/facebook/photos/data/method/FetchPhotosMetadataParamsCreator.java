package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds FetchPhotosMetadataParams through its public Parcel
 * constructor; newArray returns a new array of the requested length with every entry null.
 */
final class FetchPhotosMetadataParamsCreator implements
        Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    private static FetchPhotosMetadataParams readFromParcel(Parcel parcel) {
        return new FetchPhotosMetadataParams(parcel);
    }

    private static FetchPhotosMetadataParams[] createArray(int size) {
        return new FetchPhotosMetadataParams[size];
    }
}
