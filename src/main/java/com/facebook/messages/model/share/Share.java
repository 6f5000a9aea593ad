/*
 * Immutable value for a link shared in a message, passed between processes as a Parcelable.
 * writeToParcel writes four strings and then the media list. CREATOR reads them back in that same
 * order, so the two must change together. Instances come from ShareBuilder, which copies the media
 * list into an ImmutableList before calling the constructor.
 */
package com.facebook.messages.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import javax.annotation.concurrent.Immutable;

/** A link shared in a message: name, caption, description, link and its media. */
@Immutable
public final class Share implements Parcelable {
  public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
    @Override
    public Share createFromParcel(Parcel parcel) {
      // Reads name, caption, description and href in the order writeToParcel wrote them. A field
      // added on one side must be added on the other at the same position.
      return new Share(parcel.readString(), parcel.readString(), parcel.readString(),
          parcel.readString(), ImmutableList.copyOf(parcel.createTypedArrayList(ShareMedia.CREATOR)));
    }

    @Override
    public Share[] newArray(int size) {
      return new Share[size];
    }
  };

  private final String name;
  private final String caption;
  private final String description;
  private final String href;
  private final ImmutableList<ShareMedia> media;

  Share(String name, String caption, String description, String href,
      ImmutableList<ShareMedia> media) {
    this.name = name;
    this.caption = caption;
    this.description = description;
    this.href = href;
    this.media = media;
  }

  public String getName() {
    return name;
  }

  public String getCaption() {
    return caption;
  }

  public String getHref() {
    return href;
  }

  public ImmutableList<ShareMedia> getMedia() {
    return media;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
    parcel.writeString(caption);
    parcel.writeString(description);
    parcel.writeString(href);
    parcel.writeTypedList(media);
  }
}
