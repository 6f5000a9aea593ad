/*
 * Mutable holder for every Message field, filled through setters that return the builder and read
 * back by the Message constructor through its getters. build passes the builder itself to Message,
 * which copies the two share lists into ImmutableLists. The builder can therefore be changed and
 * reused after build without affecting messages already built. It is not synchronized, so one
 * builder should stay on a single thread.
 */
package com.facebook.messages.model.threads;

import com.facebook.location.GeocodedAddress;
import com.facebook.messages.model.share.Share;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

/** Mutable builder for {@link Message} with chained setters; unset fields stay null, 0 or false. */
@NotThreadSafe
public final class MessageBuilder {
  private String messageId;
  /**
   * Stays null when the message has no client-made id; Message.hasOfflineThreadingId checks for
   * exactly that.
   */
  private String offlineThreadingId;
  private String threadId;
  private long timestampMs;
  /**
   * 0 means the send time is unknown, and Message.hasSentTimestamp reports false for it.
   */
  private long sentTimestampMs;
  private ParticipantInfo sender;
  private String text;
  private String subject;
  private String fallbackText;
  /**
   * Both share lists default to empty because Message copies them with ImmutableList.copyOf, which
   * throws on a null list, so setShares and setFallbackShares must not be given null.
   */
  private List<Share> shares = ImmutableList.of();
  private List<Share> fallbackShares = ImmutableList.of();
  private Publicity publicity;
  private SendError sendError;
  private boolean isPreview;
  private boolean isSilent;
  private GeocodedAddress location;

  public String getMessageId() {
    return messageId;
  }

  public MessageBuilder setMessageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  public String getOfflineThreadingId() {
    return offlineThreadingId;
  }

  public MessageBuilder setOfflineThreadingId(String offlineThreadingId) {
    this.offlineThreadingId = offlineThreadingId;
    return this;
  }

  public String getThreadId() {
    return threadId;
  }

  public MessageBuilder setThreadId(String threadId) {
    this.threadId = threadId;
    return this;
  }

  public long getTimestampMs() {
    return timestampMs;
  }

  public MessageBuilder setTimestampMs(long timestampMs) {
    this.timestampMs = timestampMs;
    return this;
  }

  public long getSentTimestampMs() {
    return sentTimestampMs;
  }

  public MessageBuilder setSentTimestampMs(long sentTimestampMs) {
    this.sentTimestampMs = sentTimestampMs;
    return this;
  }

  public ParticipantInfo getSender() {
    return sender;
  }

  public MessageBuilder setSender(ParticipantInfo sender) {
    this.sender = sender;
    return this;
  }

  public String getText() {
    return text;
  }

  public MessageBuilder setText(String text) {
    this.text = text;
    return this;
  }

  public String getSubject() {
    return subject;
  }

  public MessageBuilder setSubject(String subject) {
    this.subject = subject;
    return this;
  }

  public String getFallbackText() {
    return fallbackText;
  }

  public MessageBuilder setFallbackText(String fallbackText) {
    this.fallbackText = fallbackText;
    return this;
  }

  public List<Share> getShares() {
    return shares;
  }

  /**
   * Keeps the caller's list without copying, and Message copies it only at build, so changes made
   * to the list before build do show up in the message.
   */
  public MessageBuilder setShares(List<Share> shares) {
    this.shares = shares;
    return this;
  }

  public List<Share> getFallbackShares() {
    return fallbackShares;
  }

  public MessageBuilder setFallbackShares(List<Share> fallbackShares) {
    this.fallbackShares = fallbackShares;
    return this;
  }

  public Publicity getPublicity() {
    return publicity;
  }

  public MessageBuilder setPublicity(Publicity publicity) {
    this.publicity = publicity;
    return this;
  }

  public SendError getSendError() {
    return sendError;
  }

  public MessageBuilder setSendError(SendError sendError) {
    this.sendError = sendError;
    return this;
  }

  public boolean isPreview() {
    return isPreview;
  }

  public MessageBuilder setIsPreview(boolean isPreview) {
    this.isPreview = isPreview;
    return this;
  }

  public boolean isSilent() {
    return isSilent;
  }

  public MessageBuilder setIsSilent(boolean isSilent) {
    this.isSilent = isSilent;
    return this;
  }

  public GeocodedAddress getLocation() {
    return location;
  }

  public MessageBuilder setLocation(GeocodedAddress location) {
    this.location = location;
    return this;
  }

  /**
   * Each call makes a new Message from the fields as they stand now. Message reads every getter
   * here, so a field added to the builder also needs a line in the Message constructor and in its
   * parcel code.
   */
  public Message build() {
    return new Message(this);
  }
}
