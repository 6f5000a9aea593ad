/*
 * Parcelable creator that rebuilds CropProfilePictureParams through its one-argument Parcel
 * constructor; newArray returns a new array of the requested length with every entry null.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

final class CropProfilePictureParamsCreator implements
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

    private static CropProfilePictureParams readFromParcel(Parcel parcel)
    {
        return new CropProfilePictureParams(parcel);
    }

    private static CropProfilePictureParams[] createArray(int size)
    {
        return new CropProfilePictureParams[size];
    }
}
