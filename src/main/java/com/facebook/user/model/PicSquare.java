/*
 * Holds the square profile picture URLs known for a user, each paired with a size, and picks the
 * one to load for a requested size. The public constructor sorts a copy of the list with
 * urlSizeComparator, so pickUrlWithSize can scan in stored order and fall back to the last entry.
 * Instances also come from JSON through PicSquareDeserializer and from a Parcel. Neither of those
 * paths runs the non-empty check or the sort.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.common.json.AutoGenJsonDeserializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.annotation.concurrent.Immutable;

/**
 * Represents the square profile pic URLs we know for a user
 * 
 */
@JsonDeserialize(using = PicSquareDeserializer.class)
@AutoGenJsonDeserializer
@Immutable
public class PicSquare implements Parcelable {
  @JsonProperty("picSquareUrls")
  private final ImmutableList<PicSquareUrlWithSize> mPicSquareUrlsWithSizes;

  private static final Comparator<PicSquareUrlWithSize> urlSizeComparator =
      new PicSquareUrlWithSizeComparator();

  public PicSquare(ImmutableList<PicSquareUrlWithSize> picSquareUrlsWithSizes) {
    // An empty list would leave pickUrlWithSize with no last element to return, so it is rejected
    // here with IllegalArgumentException.
    Preconditions.checkArgument(!picSquareUrlsWithSizes.isEmpty());
    // ImmutableList cannot be sorted in place, so the entries are copied into a mutable list
    // first.
    ArrayList<PicSquareUrlWithSize> urlsCopy = Lists.newArrayList(picSquareUrlsWithSizes);
    Collections.sort(urlsCopy, urlSizeComparator);
    mPicSquareUrlsWithSizes = ImmutableList.copyOf(urlsCopy);
  }

  // for deserialization
  private PicSquare() {
    // The final field must be assigned, so it starts as null here. Nothing on this path checks or
    // sorts the list.
    mPicSquareUrlsWithSizes = null;
  }

  /** Chooses the first url that is at least as big as <code>size</code>.
   *  Otherwise, returns the largest url available.
   */
  public final PicSquareUrlWithSize pickUrlWithSize(int size) {
    for (PicSquareUrlWithSize urlWithSize : mPicSquareUrlsWithSizes) {
      // Returns the first entry in stored order whose size covers the request. With sizes 50, 100,
      // 200, a request of 80 returns 100, and a request of 300 matches none, so the last entry
      // (200) is returned.
      if (size <= urlWithSize.size) {
        return urlWithSize;
      }
    }
    // couldn't find one - pick the biggest
    return mPicSquareUrlsWithSizes.get(mPicSquareUrlsWithSizes.size() - 1);
  }

  public final ImmutableList<PicSquareUrlWithSize> getPicSquareUrlsWithSizes() {
    return mPicSquareUrlsWithSizes;
  }

  /*
   * Parcelable
   */

  public static final Parcelable.Creator<PicSquare> CREATOR = new PicSquareCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  // called by the parcelable creator
  PicSquare(Parcel parcel, byte ignored) {
    this(parcel);
  }

  private PicSquare(Parcel parcel) {
    // The element class loader lets the Parcel recreate each PicSquareUrlWithSize. The list comes
    // back in the order writeToParcel wrote it.
    mPicSquareUrlsWithSizes = ImmutableList.copyOf(
        parcel.readArrayList(PicSquareUrlWithSize.class.getClassLoader()));
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeList(mPicSquareUrlsWithSizes);
  }
}
