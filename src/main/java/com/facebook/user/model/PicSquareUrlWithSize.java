/*
 * Pairs one square picture URL with its size, which PicSquare compares against a requested size to
 * choose a URL. Both fields are public and final. The object can be built directly, filled from
 * JSON by PicSquareUrlWithSizeDeserializer, or written to and read from a Parcel as an int
 * followed by a string.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.common.json.AutoGenJsonDeserializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

/**
 * Represents a URL where one can download a square picture
 * along with the square size info.
 *
 */
@JsonDeserialize(using = PicSquareUrlWithSizeDeserializer.class)
@AutoGenJsonDeserializer
@Immutable
public class PicSquareUrlWithSize implements Parcelable
{
    @JsonProperty("url")
    public final String url;

    @JsonProperty("size")
    public final int size;

    public PicSquareUrlWithSize(int size, String url)
    {
        this.size = Preconditions.checkNotNull(size);
        // A null URL throws NullPointerException here.
        this.url = Preconditions.checkNotNull(url);
    }

    // for deserialization
    private PicSquareUrlWithSize()
    {
        size = 0;
        url = null;
    }

    /*
    * Parcelable
    */

    public static final Parcelable.Creator<PicSquareUrlWithSize> CREATOR = new PicSquareUrlWithSizeCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    // called by the parcelable creator
    PicSquareUrlWithSize(Parcel parcel, byte ignored)
    {
        this(parcel);
    }

    private PicSquareUrlWithSize(Parcel parcel)
    {
        // The read order must match writeToParcel, size first and then url, or the values would be
        // misread.
        size = parcel.readInt();
        url = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(size);
        parcel.writeString(url);
    }
}
