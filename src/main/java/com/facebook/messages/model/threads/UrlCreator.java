/*
 * Android Parcelable.Creator for TitanAttachmentInfo.Url: createFromParcel rebuilds one instance
 * through the Url(Parcel) constructor, and newArray returns a typed, null-filled array.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class UrlCreator
    implements Parcelable.Creator
{

    private static TitanAttachmentInfo.Url[] newUrlArray(int size)
    {
        return new TitanAttachmentInfo.Url[size];
    }

    private static TitanAttachmentInfo.Url readUrl(Parcel parcel)
    {
        return new TitanAttachmentInfo.Url(parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readUrl(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newUrlArray(size);
    }

}
