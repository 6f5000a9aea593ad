package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds FetchPhotoParams through its (Parcel, byte) constructor,
 * passing 0; newArray returns a new array of the requested length with every entry null.
 */
final class FetchPhotoParamsCreator implements
        Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return createArray(size);
    }

    private static FetchPhotoParams readFromParcel(Parcel parcel)
    {
        return new FetchPhotoParams(parcel, (byte)0);
    }

    private static FetchPhotoParams[] createArray(int size)
    {
        return new FetchPhotoParams[size];
    }
}
