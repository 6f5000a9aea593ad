/*
 * Android Parcelable.Creator for SendError: createFromParcel rebuilds one instance through the
 * SendError(Parcel, byte) constructor, and newArray returns a typed, null-filled array.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class SendErrorCreator
    implements Parcelable.Creator
{

    private static SendError[] newSendErrorArray(int size)
    {
        return new SendError[size];
    }

    private static SendError readSendError(Parcel parcel)
    {
        return new SendError(parcel, (byte) 0);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readSendError(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newSendErrorArray(size);
    }

}
