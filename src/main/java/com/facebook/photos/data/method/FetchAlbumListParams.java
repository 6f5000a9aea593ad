/*
 * Holds the options of an album-list request and copies them through a Parcel as a user id
 * followed by three flags, each stored as one byte.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchAlbumListParams implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR field for unmarshalling.
     */
    public static final Parcelable.Creator<FetchAlbumListParams> CREATOR = new FetchAlbumListParamsCreator();
    public final long userId;
    public final boolean includeSharedAlbums;
    public final boolean includeEmpty;
    public final boolean onlyMine;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(userId);
        // Each flag is written as byte 1 or 0. The constructor treats only 1 as true, so any other
        // byte reads back as false.
        parcel.writeByte((byte) (includeSharedAlbums ? 1 : 0));
        parcel.writeByte((byte) (includeEmpty ? 1 : 0));
        parcel.writeByte((byte) (onlyMine ? 1 : 0));
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so both sides must change together.
     */
    private FetchAlbumListParams(Parcel parcel) {
        userId = parcel.readLong();
        includeSharedAlbums = parcel.readByte() == 1;
        includeEmpty = parcel.readByte() == 1;
        onlyMine = parcel.readByte() == 1;
    }

    /**
     * The byte argument is ignored. It only gives the creator a non-private constructor to call.
     */
    FetchAlbumListParams(Parcel parcel, byte b) {
        this(parcel);
    }
}
