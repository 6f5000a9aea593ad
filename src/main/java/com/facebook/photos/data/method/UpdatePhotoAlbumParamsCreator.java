package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UpdatePhotoAlbumParams through its (Parcel, byte) constructor, passing 0. newArray
 * returns an all-null array of length size.
 */
final class UpdatePhotoAlbumParamsCreator implements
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

    private static UpdatePhotoAlbumParams readFromParcel(Parcel parcel)
    {
        return new UpdatePhotoAlbumParams(parcel, (byte)0);
    }

    private static UpdatePhotoAlbumParams[] createArray(int size)
    {
        return new UpdatePhotoAlbumParams[size];
    }
}
