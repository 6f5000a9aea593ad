package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds FetchAlbumListResult through its one-argument Parcel
 * constructor; newArray returns a new array of the requested length with every entry null.
 */
final class FetchAlbumListResultCreator implements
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

    private static FetchAlbumListResult readFromParcel(Parcel parcel)
    {
        return new FetchAlbumListResult(parcel);
    }

    private static FetchAlbumListResult[] createArray(int size)
    {
        return new FetchAlbumListResult[size];
    }
}
