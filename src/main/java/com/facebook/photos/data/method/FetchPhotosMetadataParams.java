package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Carries a list of Long photo ids and a source tag across a Parcel, reading them back in the
 * order writeToParcel writes them.
 */
public class FetchPhotosMetadataParams implements Parcelable {
    public static final Parcelable.Creator<FetchPhotosMetadataParams> CREATOR = new FetchPhotosMetadataParamsCreator();
    private final List<Long> photoIds;
    private final String sourceTag;

    public FetchPhotosMetadataParams(Parcel parcel) {
        photoIds = Lists.newArrayList();
        // Long's class loader is passed so that readList can restore the list's elements.
        parcel.readList(photoIds, Long.class.getClassLoader());
        sourceTag = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(photoIds);
        // A null tag is written as "", so after a round trip it reads back as an empty string, not
        // null.
        parcel.writeString(sourceTag == null ? "" : sourceTag);
    }
}
