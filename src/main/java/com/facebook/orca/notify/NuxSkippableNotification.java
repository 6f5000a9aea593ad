package com.facebook.orca.notify;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tray notice that the phone confirmation step may be skipped: title, text and the intent a
 * tap starts. Travels as the "notification" extra of the ACTION_NUX_SKIPPABLE alarm broadcast.
 */
public class NuxSkippableNotification implements Parcelable {
  public static final Parcelable.Creator<NuxSkippableNotification> CREATOR =
      new Parcelable.Creator<NuxSkippableNotification>() {
        @Override
        public NuxSkippableNotification createFromParcel(Parcel parcel) {
          return new NuxSkippableNotification(parcel.readString(), parcel.readString(),
              (Intent) parcel.readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public NuxSkippableNotification[] newArray(int size) {
          return new NuxSkippableNotification[size];
        }
      };

  private final String title;
  private final String text;
  private final Intent intent;

  public NuxSkippableNotification(String title, String text, Intent intent) {
    this.title = title;
    this.text = text;
    this.intent = intent;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public Intent getIntent() {
    return intent;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(title);
    parcel.writeString(text);
    parcel.writeParcelable(intent, flags);
  }
}
