package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CropProfilePictureParams through its Parcel constructor. newArray returns an all-null
 * array of the requested length.
 */
final class CropProfilePictureParamsCreator implements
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

    private static CropProfilePictureParams readFromParcel(Parcel parcel)
    {
        return new CropProfilePictureParams(parcel);
    }

    private static CropProfilePictureParams[] createArray(int i)
    {
        return new CropProfilePictureParams[i];
    }
}
