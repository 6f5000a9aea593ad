/*
 * Immutable value for one media item of a shared link, Parcelable so it can travel inside a
 * Share's parcel through ShareMedia.CREATOR. writeToParcel writes type, href, alt and src as four
 * strings, and CREATOR reads them back by position. Both must list the fields in the same order.
 */
package com.facebook.messages.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/** One media item of a shared link: its type ("link", "photo", "video"), link, alt text and source URL. */
@Immutable
public final class ShareMedia implements Parcelable {
  public static final Parcelable.Creator<ShareMedia> CREATOR = new Parcelable.Creator<ShareMedia>() {
    @Override
    public ShareMedia createFromParcel(Parcel parcel) {
      // Reads the four strings in writeToParcel's order; any of them may be null, since Parcel
      // strings carry null through.
      return new ShareMedia(parcel.readString(), parcel.readString(), parcel.readString(),
          parcel.readString());
    }

    @Override
    public ShareMedia[] newArray(int size) {
      return new ShareMedia[size];
    }
  };

  private final String type;
  private final String href;
  private final String alt;
  private final String src;

  ShareMedia(String type, String href, String alt, String src) {
    this.type = type;
    this.href = href;
    this.alt = alt;
    this.src = src;
  }

  public String getType() {
    return type;
  }

  public String getHref() {
    return href;
  }

  public String getSrc() {
    return src;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(type);
    parcel.writeString(href);
    parcel.writeString(alt);
    parcel.writeString(src);
  }
}
