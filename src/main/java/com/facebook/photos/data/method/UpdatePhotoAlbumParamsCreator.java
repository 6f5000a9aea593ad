package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UpdatePhotoAlbumParams through its (Parcel, byte) constructor, passing 0. newArray
 * returns an all-null array of length i.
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
    public final Object[] newArray(int i)
    {
        return createArray(i);
    }

    private static UpdatePhotoAlbumParams readFromParcel(Parcel parcel)
    {
        return new UpdatePhotoAlbumParams(parcel, (byte)0);
    }

    private static UpdatePhotoAlbumParams[] createArray(int i)
    {
        return new UpdatePhotoAlbumParams[i];
    }
}
