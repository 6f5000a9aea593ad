package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds EditPhotoCaptionParams through its one-argument Parcel
 * constructor; newArray returns a new array of the requested length with every entry null.
 */
final class EditPhotoCaptionParamsCreator implements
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

    private static EditPhotoCaptionParams readFromParcel(Parcel parcel)
    {
        return new EditPhotoCaptionParams(parcel);
    }

    private static EditPhotoCaptionParams[] createArray(int size)
    {
        return new EditPhotoCaptionParams[size];
    }
}
