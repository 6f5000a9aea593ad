/*
 * Carries a draft's text as a Parcelable. writeToParcel writes the text alone, and CREATOR reads
 * it back into a new draft; a null text comes back as null.
 */
package com.facebook.orca.compose;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/** Text the user typed into a thread's composer but has not sent yet. */
@Immutable
public final class MessageDraft implements Parcelable {
  public static final Parcelable.Creator<MessageDraft> CREATOR =
      new Parcelable.Creator<MessageDraft>() {
        @Override
        public MessageDraft createFromParcel(Parcel parcel) {
          return new MessageDraft(parcel.readString());
        }

        @Override
        public MessageDraft[] newArray(int size) {
          return new MessageDraft[size];
        }
      };

  private final String text;

  public MessageDraft(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override
  public int describeContents() {
    // Zero: the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(text);
  }
}
