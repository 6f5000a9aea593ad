package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds DeletePhotoResponse through its one-argument Parcel
 * constructor; newArray returns a new array of the requested length with every entry null.
 */
final class DeletePhotoResponseCreator implements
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

    private static DeletePhotoResponse readFromParcel(Parcel parcel)
    {
        return new DeletePhotoResponse(parcel);
    }

    private static DeletePhotoResponse[] createArray(int size)
    {
        return new DeletePhotoResponse[size];
    }
}
