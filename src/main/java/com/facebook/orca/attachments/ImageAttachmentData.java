/*
 * An immutable pair of an image URI and an optional caption, written to and rebuilt from a Parcel
 * so it can travel in bundles and intents.
 */
package com.facebook.orca.attachments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

/** One image attached to a message: where it is and its caption. */
public final class ImageAttachmentData implements Parcelable {
  public static final Parcelable.Creator<ImageAttachmentData> CREATOR =
      new Parcelable.Creator<ImageAttachmentData>() {
        @Override
        public ImageAttachmentData createFromParcel(Parcel parcel) {
          // Reads the fields in the order writeToParcel writes them, URI first and then caption;
          // changing one order without the other would mix them up.
          return new ImageAttachmentData((Uri) parcel.readParcelable(Uri.class.getClassLoader()),
              parcel.readString());
        }

        @Override
        public ImageAttachmentData[] newArray(int size) {
          return new ImageAttachmentData[size];
        }
      };

  private final Uri uri;
  private final String caption;

  public ImageAttachmentData(Uri uri, @Nullable String caption) {
    this.uri = uri;
    this.caption = caption;
  }

  public Uri getUri() {
    return uri;
  }

  @Nullable
  public String getCaption() {
    return caption;
  }

  @Override
  public int describeContents() {
    // Zero, since only a parcelable URI and a string are written and no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(uri, flags);
    // writeString accepts null, and readString in the creator returns it as null, so an absent
    // caption survives the round trip.
    parcel.writeString(caption);
  }
}
