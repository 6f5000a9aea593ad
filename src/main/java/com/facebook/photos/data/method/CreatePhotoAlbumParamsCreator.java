package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CreatePhotoAlbumParams through its (Parcel, byte) constructor, passing 0. newArray
 * returns an all-null array of length i.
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
    public final Object[] newArray(int i)
    {
        return createArray(i);
    }

    private static CreatePhotoAlbumParams readFromParcel(Parcel parcel)
    {
        return new CreatePhotoAlbumParams(parcel, (byte)0);
    }

    private static CreatePhotoAlbumParams[] createArray(int i)
    {
        return new CreatePhotoAlbumParams[i];
    }
}
