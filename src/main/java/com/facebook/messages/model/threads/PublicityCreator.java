/*
 * Android Parcelable.Creator for Publicity: createFromParcel rebuilds one instance through the
 * Publicity(Parcel, byte) constructor, and newArray returns a typed, null-filled array.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class PublicityCreator
    implements Parcelable.Creator
{

    private static Publicity[] newPublicityArray(int size)
    {
        return new Publicity[size];
    }

    private static Publicity readPublicity(Parcel parcel)
    {
        return new Publicity(parcel, (byte) 0);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readPublicity(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newPublicityArray(size);
    }

}
