package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/**
 * Carries a photo set id, a long cursor and an int limit across a Parcel. The package-level
 * (Parcel, byte) constructor lets the creator reach the private Parcel constructor.
 */
@Immutable
public class FetchPhotoSetSliceParams implements Parcelable {
    public static final Parcelable.Creator<FetchPhotoSetSliceParams> CREATOR = new FetchPhotoSetSliceParamsCreator();
    public final String photoSetId;
    public final long cursor;
    public final int limit;

    /**
     * Reads the fields in the same order writeToParcel writes them: string, then long, then int.
     * Changing either order alone corrupts the values read back.
     */
    private FetchPhotoSetSliceParams(Parcel parcel) {
        photoSetId = parcel.readString();
        cursor = parcel.readLong();
        limit = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(photoSetId);
        parcel.writeLong(cursor);
        parcel.writeInt(limit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    FetchPhotoSetSliceParams(Parcel parcel, byte b) {
        this(parcel);
    }
}
