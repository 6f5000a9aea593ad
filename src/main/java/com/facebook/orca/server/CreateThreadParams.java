/*
 * Holds the participant ids and the first message's text, offline threading id and shares for
 * thread creation, and makes them Parcelable. writeToParcel writes ids, text, offline id, then
 * shares, and createFromParcel reads them in the same order; the two must stay in step.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.messages.model.share.Share;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of CREATE_THREAD: the ids of the other participants and the first message (its text
 * and the shares it carries, such as uploaded photos).
 */
public final class CreateThreadParams implements Parcelable {
  /** Bundle key the params travel under. */
  public static final String PARAM_KEY = "createThreadParams";

  public static final Parcelable.Creator<CreateThreadParams> CREATOR =
      new Parcelable.Creator<CreateThreadParams>() {
        @Override
        public CreateThreadParams createFromParcel(Parcel parcel) {
          List<String> participantIds = new ArrayList<>();
          parcel.readStringList(participantIds);
          // Java evaluates arguments left to right, so text is read before the offline id,
          // matching the write order.
          return new CreateThreadParams(participantIds, parcel.readString(), parcel.readString(),
              parcel.createTypedArrayList(Share.CREATOR));
        }

        @Override
        public CreateThreadParams[] newArray(int size) {
          return new CreateThreadParams[size];
        }
      };

  private final ImmutableList<String> participantIds;
  private final String text;
  private final String offlineThreadingId;
  private final ImmutableList<Share> shares;

  public CreateThreadParams(List<String> participantIds, String text, String offlineThreadingId) {
    // Without shares, the request leaves out the shares field.
    this(participantIds, text, offlineThreadingId, ImmutableList.<Share>of());
  }

  public CreateThreadParams(List<String> participantIds, String text, String offlineThreadingId,
      List<Share> shares) {
    // Both copyOf calls throw NullPointerException on a null list or null element; text and the
    // offline id may be null and are then left out of the request.
    this.participantIds = ImmutableList.copyOf(participantIds);
    this.text = text;
    this.offlineThreadingId = offlineThreadingId;
    this.shares = ImmutableList.copyOf(shares);
  }

  public ImmutableList<String> getParticipantIds() {
    return participantIds;
  }

  public String getText() {
    return text;
  }

  public String getOfflineThreadingId() {
    return offlineThreadingId;
  }

  public ImmutableList<Share> getShares() {
    return shares;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeStringList(participantIds);
    parcel.writeString(text);
    parcel.writeString(offlineThreadingId);
    // Each share is written through its own Parcelable code and read back by createTypedArrayList
    // with Share.CREATOR.
    parcel.writeTypedList(shares);
  }
}
