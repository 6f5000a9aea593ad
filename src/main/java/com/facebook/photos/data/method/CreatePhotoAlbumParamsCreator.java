package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CreatePhotoAlbumParams through its (Parcel, byte) constructor, passing 0. newArray
 * returns an all-null array of length size.
 */
final class CreatePhotoAlbumParamsCreator implements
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

    private static CreatePhotoAlbumParams readFromParcel(Parcel parcel)
    {
        return new CreatePhotoAlbumParams(parcel, (byte)0);
    }

    private static CreatePhotoAlbumParams[] createArray(int size)
    {
        return new CreatePhotoAlbumParams[size];
    }
}
