/*
 * Android Parcelable.Creator for TitanAttachmentInfo: createFromParcel rebuilds one instance
 * through the TitanAttachmentInfo(Parcel, byte) constructor, and newArray returns a typed,
 * null-filled array.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class TitanAttachmentInfoCreator
    implements Parcelable.Creator
{

    private static TitanAttachmentInfo[] newTitanAttachmentInfoArray(int size)
    {
        return new TitanAttachmentInfo[size];
    }

    private static TitanAttachmentInfo readTitanAttachmentInfo(Parcel parcel)
    {
        return new TitanAttachmentInfo(parcel, (byte) 0);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readTitanAttachmentInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newTitanAttachmentInfoArray(size);
    }

}
