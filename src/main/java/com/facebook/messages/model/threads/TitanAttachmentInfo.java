/*
 * Immutable description of one message attachment, built from a TitanAttachmentInfoBuilder or read
 * back from a parcel. It has two nested Parcelable values: ImageData for a pixel size and Url for
 * a sized rendition. Each class writes its fields in a fixed order in writeToParcel and reads them
 * back in the same order in its parcel constructor. A field added to one side must therefore be
 * added to the other at the same place.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/** An attachment of a message (title, type, URLs, order and image size). */
@Immutable
public final class TitanAttachmentInfo implements Parcelable {
  public static final Parcelable.Creator<TitanAttachmentInfo> CREATOR =
      new TitanAttachmentInfoCreator();

  private final String title;
  private final int type;
  private final String url;
  private final String previewUrl;
  private final int sortOrder;
  private final ImageData imageData;

  TitanAttachmentInfo(TitanAttachmentInfoBuilder builder) {
    title = builder.getTitle();
    type = builder.getType();
    url = builder.getUrl();
    previewUrl = builder.getPreviewUrl();
    sortOrder = builder.getSortOrder();
    imageData = builder.getImageData();
  }

  /**
   * Reads in writeToParcel's order. imageData comes back null when null was written, since
   * writeParcelable records a null marker for it.
   */
  TitanAttachmentInfo(Parcel parcel, byte ignored) {
    title = parcel.readString();
    type = parcel.readInt();
    url = parcel.readString();
    previewUrl = parcel.readString();
    sortOrder = parcel.readInt();
    imageData = parcel.readParcelable(ImageData.class.getClassLoader());
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public String getPreviewUrl() {
    return previewUrl;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public ImageData getImageData() {
    return imageData;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(title);
    parcel.writeInt(type);
    parcel.writeString(url);
    parcel.writeString(previewUrl);
    parcel.writeInt(sortOrder);
    // Writes the nested size with the same flags; the parcel constructor reads it back with
    // ImageData's class loader.
    parcel.writeParcelable(imageData, flags);
  }

  /** Pixel size of an image attachment. */
  @Immutable
  public static final class ImageData implements Parcelable {
    public static final Parcelable.Creator<ImageData> CREATOR = new ImageDataCreator();

    private final int width;
    private final int height;

    /**
     * Width and height are stored as given, with no check on sign or zero.
     */
    public ImageData(int width, int height) {
      this.width = width;
      this.height = height;
    }

    ImageData(Parcel parcel) {
      // Java evaluates the arguments left to right, so the first int read becomes the width and
      // the second the height, matching writeToParcel.
      this(parcel.readInt(), parcel.readInt());
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(width);
      parcel.writeInt(height);
    }
  }

  /** A URL of an attachment rendition with its pixel size. */
  @Immutable
  public static final class Url implements Parcelable {
    public static final Parcelable.Creator<Url> CREATOR = new UrlCreator();

    private final int width;
    private final int height;
    private final String url;

    /**
     * Copies width, height and url out of the builder, so later changes to the builder do not
     * affect this Url.
     */
    Url(UrlBuilder builder) {
      width = builder.getWidth();
      height = builder.getHeight();
      url = builder.getUrl();
    }

    Url(Parcel parcel) {
      width = parcel.readInt();
      height = parcel.readInt();
      url = parcel.readString();
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    public String getUrl() {
      return url;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(width);
      parcel.writeInt(height);
      parcel.writeString(url);
    }
  }
}
