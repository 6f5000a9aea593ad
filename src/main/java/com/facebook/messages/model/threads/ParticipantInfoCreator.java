/*
 * Android Parcelable.Creator for ParticipantInfo: createFromParcel rebuilds one instance through
 * the ParticipantInfo(Parcel, byte) constructor, and newArray returns a typed array of the
 * requested size with every slot null.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class ParticipantInfoCreator
    implements Parcelable.Creator
{

    private static ParticipantInfo[] newParticipantInfoArray(int size)
    {
        return new ParticipantInfo[size];
    }

    private static ParticipantInfo readParticipantInfo(Parcel parcel)
    {
        return new ParticipantInfo(parcel, (byte) 0);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readParticipantInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newParticipantInfoArray(size);
    }

}
