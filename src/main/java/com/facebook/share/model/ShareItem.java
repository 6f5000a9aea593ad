/*
 * Immutable link to share that travels as a Parcel: writeToParcel writes the seven strings in a
 * fixed order, and CREATOR reads them back in that same order through the constructor.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A link to share: its id, title (name), caption, description, picture, source (attribution) and address. */
public final class ShareItem implements Parcelable {
    public static final Parcelable.Creator<ShareItem> CREATOR = new Parcelable.Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel parcel) {
            // Reads must follow the write order exactly (id, name, caption, description, imageUrl,
            // attribution, href); Java evaluates the arguments left to right, which matches the
            // constructor's parameters, so reordering either side silently swaps fields.
            return new ShareItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

    private final String id;
    public final String name;
    public final String caption;
    public final String description;
    public final String imageUrl;
    public final String attribution;
    public final String href;

    public ShareItem(String id, String name, String caption, String description, String imageUrl, String attribution,
            String href) {
        this.id = id;
        this.name = name;
        this.caption = caption;
        this.description = description;
        this.imageUrl = imageUrl;
        this.attribution = attribution;
        this.href = href;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Null strings survive the round trip, because Parcel writes and reads them back as null.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.caption);
        parcel.writeString(this.description);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.attribution);
        parcel.writeString(this.href);
    }
}
