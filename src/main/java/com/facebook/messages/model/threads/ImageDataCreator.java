/*
 * Android Parcelable.Creator for TitanAttachmentInfo.ImageData: createFromParcel rebuilds one
 * instance through the ImageData(Parcel) constructor, and newArray returns a typed array of the
 * requested size with every slot null.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageDataCreator
    implements Parcelable.Creator
{

    private static TitanAttachmentInfo.ImageData[] newImageDataArray(int size)
    {
        return new TitanAttachmentInfo.ImageData[size];
    }

    private static TitanAttachmentInfo.ImageData readImageData(Parcel parcel)
    {
        return new TitanAttachmentInfo.ImageData(parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readImageData(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newImageDataArray(size);
    }

}
