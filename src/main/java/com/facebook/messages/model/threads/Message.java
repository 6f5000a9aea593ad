package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.location.GeocodedAddress;
import com.facebook.messages.model.share.Share;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * One message of a thread: ids, times, sender, text, shares and where it was sent from, and the
 * send error of a message that failed to go out. Built with {@link MessageBuilder}.
 */
@Immutable
public final class Message implements Parcelable {
  public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
    @Override
    public Message createFromParcel(Parcel parcel) {
      return new Message(parcel);
    }

    @Override
    public Message[] newArray(int size) {
      return new Message[size];
    }
  };

  private final String messageId;
  private final String offlineThreadingId;
  private final String threadId;
  private final long timestampMs;
  private final long sentTimestampMs;
  private final ParticipantInfo sender;
  private final String text;
  private final String subject;
  private final String fallbackText;
  private final ImmutableList<Share> shares;
  private final ImmutableList<Share> fallbackShares;
  private final Publicity publicity;
  private final SendError sendError;
  private final boolean isPreview;
  private final boolean isSilent;
  private final GeocodedAddress location;

  Message(MessageBuilder builder) {
    messageId = builder.getMessageId();
    offlineThreadingId = builder.getOfflineThreadingId();
    threadId = builder.getThreadId();
    timestampMs = builder.getTimestampMs();
    sentTimestampMs = builder.getSentTimestampMs();
    sender = builder.getSender();
    text = builder.getText();
    subject = builder.getSubject();
    fallbackText = builder.getFallbackText();
    shares = ImmutableList.copyOf(builder.getShares());
    fallbackShares = ImmutableList.copyOf(builder.getFallbackShares());
    publicity = builder.getPublicity();
    sendError = builder.getSendError();
    isPreview = builder.isPreview();
    isSilent = builder.isSilent();
    location = builder.getLocation();
  }

  private Message(Parcel parcel) {
    messageId = parcel.readString();
    offlineThreadingId = parcel.readString();
    threadId = parcel.readString();
    timestampMs = parcel.readLong();
    sentTimestampMs = parcel.readLong();
    sender = parcel.readParcelable(ParticipantInfo.class.getClassLoader());
    text = parcel.readString();
    subject = parcel.readString();
    fallbackText = parcel.readString();
    shares = ImmutableList.copyOf(parcel.createTypedArrayList(Share.CREATOR));
    fallbackShares = ImmutableList.copyOf(parcel.createTypedArrayList(Share.CREATOR));
    publicity = parcel.readParcelable(Publicity.class.getClassLoader());
    sendError = parcel.readParcelable(SendError.class.getClassLoader());
    isPreview = parcel.readInt() != 0;
    isSilent = parcel.readInt() != 0;
    String[] place = parcel.createStringArray();
    location = place == null ? null : new GeocodedAddress(place[0], place[1], place[2], place[3], place[4]);
  }

  public String getMessageId() {
    return messageId;
  }

  /** The client-made id that ties a locally sent copy to the copy the server returns. */
  public boolean hasOfflineThreadingId() {
    return offlineThreadingId != null;
  }

  @Nullable
  public String getOfflineThreadingId() {
    return offlineThreadingId;
  }

  public String getThreadId() {
    return threadId;
  }

  /** When the server received the message, in ms. */
  public long getTimestampMs() {
    return timestampMs;
  }

  public boolean hasSentTimestamp() {
    return sentTimestampMs != 0;
  }

  /** When the sender's device sent the message, in ms; 0 when unknown. */
  public long getSentTimestampMs() {
    return sentTimestampMs;
  }

  @Nullable
  public ParticipantInfo getSender() {
    return sender;
  }

  @Nullable
  public String getText() {
    return text;
  }

  @Nullable
  public String getSubject() {
    return subject;
  }

  /** Text to show when the message body cannot be shown as is. */
  @Nullable
  public String getFallbackText() {
    return fallbackText;
  }

  public ImmutableList<Share> getShares() {
    return shares;
  }

  public ImmutableList<Share> getFallbackShares() {
    return fallbackShares;
  }

  @Nullable
  public Publicity getPublicity() {
    return publicity;
  }

  @Nullable
  public SendError getSendError() {
    return sendError;
  }

  /** A preview is a local copy shown before the server's copy arrives. */
  public boolean isPreview() {
    return isPreview;
  }

  /** A silent message raises no sound, vibration or chat head when it arrives. */
  public boolean isSilent() {
    return isSilent;
  }

  /** Where the sender was when sending; null when unknown. */
  @Nullable
  public GeocodedAddress getLocation() {
    return location;
  }

  @Override
  public String toString() {
    return "Message " + messageId + " in " + threadId + " at " + timestampMs;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(messageId);
    parcel.writeString(offlineThreadingId);
    parcel.writeString(threadId);
    parcel.writeLong(timestampMs);
    parcel.writeLong(sentTimestampMs);
    parcel.writeParcelable(sender, flags);
    parcel.writeString(text);
    parcel.writeString(subject);
    parcel.writeString(fallbackText);
    parcel.writeTypedList(shares);
    parcel.writeTypedList(fallbackShares);
    parcel.writeParcelable(publicity, flags);
    parcel.writeParcelable(sendError, flags);
    parcel.writeInt(isPreview ? 1 : 0);
    parcel.writeInt(isSilent ? 1 : 0);
    parcel.writeStringArray(location == null ? null : new String[] {location.getNeighborhood(),
        location.getCity(), location.getRegion(), location.getCountry(), location.getCountryCode()});
  }
}
