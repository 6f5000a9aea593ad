/*
 * Carries a list of photo albums across a Parcel, written after the fields that BaseResult
 * parcels.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.results.BaseResult;
import com.facebook.photos.data.model.PhotoAlbum;
import com.google.common.collect.ImmutableList;

public class FetchAlbumListResult extends BaseResult implements Parcelable {
    public static final Parcelable.Creator<FetchAlbumListResult> CREATOR = new FetchAlbumListResultCreator();
    private final ImmutableList<PhotoAlbum> albums;

    /**
     * The superclass reads its part first, so writeToParcel must call super before writing the
     * album list.
     */
    protected FetchAlbumListResult(Parcel parcel) {
        super(parcel);
        // readArrayList rebuilds each element with PhotoAlbum's class loader. ImmutableList.copyOf
        // then makes an immutable copy, which rejects null elements.
        albums = ImmutableList.copyOf(parcel.readArrayList(PhotoAlbum.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // writeList writes the size and then each element, which readArrayList reads back in the
        // same order.
        parcel.writeList(albums);
    }
}
