/*
 * Holds every field of a ThreadSummary in mutable form, so a summary can be assembled or altered
 * field by field and then turned into a ThreadSummary with build. Setters return the builder for
 * chaining. copyFrom loads all fields from an existing summary, which lets a caller copy a summary
 * and override only a few fields, as ThreadSummaryUpdater.applyMessage does. build passes the
 * builder itself to the ThreadSummary constructor, so the summary is made from the field values
 * held at that call.
 */
package com.facebook.orca.threads;

import android.net.Uri;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.compose.MessageDraft;
import com.facebook.user.model.UserKey;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Builder code for ThreadSummary
 */
@NotThreadSafe
public final class ThreadSummaryBuilder {
  private String threadId;
  private String threadName;
  /**
   * The time fields default to zero when never set. ThreadSummaryUpdater fills activity, seen and
   * fetch times from message timestamps in milliseconds.
   */
  private long lastReadTime;
  private long lastSeenTime;
  private String snippet;
  private long lastFetchTime;
  private boolean isGroup;
  private UserKey otherUserKey;
  /**
   * The four list fields start as empty immutable lists rather than null, so a builder that never
   * sets them still hands non-null lists to the ThreadSummary constructor.
   */
  private List<ThreadParticipant> participants = ImmutableList.of();
  private List<ThreadParticipant> otherParticipants = ImmutableList.of();
  private List<ParticipantInfo> participantInfos = ImmutableList.of();
  private List<ParticipantInfo> otherParticipantInfos = ImmutableList.of();
  private long lastActivityTime;
  private String lastMessageText;
  private ParticipantInfo lastMessageSender;
  private String adminMessage;
  private String imageUrl;
  private Uri imageUri;
  private boolean isArchived;
  private boolean isBlocked;
  /**
   * Only copyFrom and markUnread write this flag. There is no setter that takes a value.
   */
  private boolean isUnread;
  private boolean isHidden;
  private FolderName folder;
  private MessageDraft draft;
  
  /**
   * Overwrites all 24 fields with the summary's values, so it must run before any setter whose
   * value should survive; a later copyFrom discards earlier settings. The list fields take
   * whatever the summary's getters return, and no copy is made here.
   */
  public ThreadSummaryBuilder copyFrom(ThreadSummary threadSummary) {
    this.threadId = threadSummary.getThreadId();
    this.threadName = threadSummary.getThreadName();
    this.lastFetchTime = threadSummary.getLastFetchTime();
    this.lastReadTime = threadSummary.getLastReadTime();
    this.lastSeenTime = threadSummary.getLastSeenTime();
    this.snippet = threadSummary.getSnippet();
    this.participants = threadSummary.getParticipants();
    this.otherParticipants = threadSummary.getOtherParticipants();
    this.participantInfos = threadSummary.getParticipantInfos();
    this.isGroup = threadSummary.isGroupThread();
    this.otherUserKey = threadSummary.getOtherUserKey();
    this.lastActivityTime = threadSummary.getLastActivityTime();
    this.otherParticipantInfos = threadSummary.getOtherParticipantInfos();
    this.lastMessageText = threadSummary.getLastMessageText();
    this.lastMessageSender = threadSummary.getLastMessageSender();
    this.adminMessage = threadSummary.getAdminMessage();
    this.imageUrl = threadSummary.getImageUrl();
    this.imageUri = threadSummary.getImageUri();
    this.isArchived = threadSummary.isArchived();
    this.isHidden = threadSummary.isHidden();
    this.isBlocked = threadSummary.isBlocked();
    this.isUnread = threadSummary.isUnread();
    this.folder = threadSummary.getFolder();
    this.draft = threadSummary.getDraft();
    return this;
  }
  
  public String getThreadId() {
    return threadId;
  }
  public ThreadSummaryBuilder setThreadId(String threadId) {
    this.threadId = threadId;
    return this;
  }
  public String getThreadName() {
    return threadName;
  }
  public ThreadSummaryBuilder setThreadName(String threadName) {
    this.threadName = threadName;
    return this;
  }
  public long getLastReadTime() {
    return lastReadTime;
  }
  public ThreadSummaryBuilder setLastReadTime(long lastReadTime) {
    this.lastReadTime = lastReadTime;
    return this;
  }
  public long getLastSeenTime() {
    return lastSeenTime;
  }
  public ThreadSummaryBuilder setLastSeenTime(long lastSeenTime) {
    this.lastSeenTime = lastSeenTime;
    return this;
  }
  public String getSnippet() {
    return snippet;
  }
  public ThreadSummaryBuilder setSnippet(String snippet) {
    this.snippet = snippet;
    return this;
  }
  public long getLastFetchTime() {
    return lastFetchTime;
  }
  public ThreadSummaryBuilder setLastFetchTime(long lastFetchTime) {
    this.lastFetchTime = lastFetchTime;
    return this;
  }
  public boolean isGroup() {
    return isGroup;
  }
  public ThreadSummaryBuilder setGroup(boolean isGroup) {
    this.isGroup = isGroup;
    return this;
  }
  public UserKey getOtherUserKey() {
    return otherUserKey;
  }
  public ThreadSummaryBuilder setOtherUserKey(UserKey otherUserKey) {
    this.otherUserKey = otherUserKey;
    return this;
  }
  public List<ThreadParticipant> getParticipants() {
    return participants;
  }
  public ThreadSummaryBuilder setParticipants(List<ThreadParticipant> participants) {
    this.participants = participants;
    return this;
  }
  public List<ThreadParticipant> getOtherParticipants() {
    return otherParticipants;
  }
  public ThreadSummaryBuilder setOtherParticipants(List<ThreadParticipant> otherParticipants) {
    this.otherParticipants = otherParticipants;
    return this;
  }
  public List<ParticipantInfo> getParticipantInfos() {
    return participantInfos;
  }
  public ThreadSummaryBuilder setParticipantInfos(List<ParticipantInfo> participantInfos) {
    this.participantInfos = participantInfos;
    return this;
  }
  public long getLastActivityTime() {
    return lastActivityTime;
  }
  /**
   * ThreadSummaryComparator sorts summaries by this value, newest first.
   */
  public ThreadSummaryBuilder setLastActivityTime(long lastActivityTime) {
    this.lastActivityTime = lastActivityTime;
    return this;
  }
  public String getLastMessageText() {
    return lastMessageText;
  }
  public ThreadSummaryBuilder setLastMessageText(String lastMessageText) {
    this.lastMessageText = lastMessageText;
    return this;
  }
  public ParticipantInfo getLastMessageSender() {
    return lastMessageSender;
  }
  public ThreadSummaryBuilder setLastMessageSender(ParticipantInfo lastMessageSender) {
    this.lastMessageSender = lastMessageSender;
    return this;
  }
  public String getAdminMessage() {
    return adminMessage;
  }
  /**
   * Passing null clears an admin message taken over by copyFrom. applyMessage relies on this for
   * incoming messages and for outgoing messages with text.
   */
  public ThreadSummaryBuilder setAdminMessage(String adminMessage) {
    this.adminMessage = adminMessage;
    return this;
  }
  public List<ParticipantInfo> getOtherParticipantInfos() {
    return otherParticipantInfos;
  }
  /**
   * applyMessage passes a list with the latest sender first and no duplicate of that sender.
   */
  public ThreadSummaryBuilder setOtherParticipantInfos(List<ParticipantInfo> otherParticipantInfos) {
    this.otherParticipantInfos = otherParticipantInfos;
    return this;
  }
  public String getImageUrl() {
    return imageUrl;
  }
  public ThreadSummaryBuilder setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }
  public Uri getImageUri() {
    return imageUri;
  }
  public ThreadSummaryBuilder setImageUri(Uri imageUri) {
    this.imageUri = imageUri;
    return this;
  }
  public boolean isArchived() {
    return isArchived;
  }
  public ThreadSummaryBuilder setArchived(boolean isArchived) {
    this.isArchived = isArchived;
    return this;
  }
  public boolean isHidden() {
    return isHidden;
  }
  public ThreadSummaryBuilder setHidden(boolean isHidden) {
    this.isHidden = isHidden;
    return this;
  }
  public boolean isBlocked() {
    return isBlocked;
  }
  public ThreadSummaryBuilder setBlocked(boolean isBlocked) {
    this.isBlocked = isBlocked;
    return this;
  }
  public boolean isUnread() {
    return isUnread;
  }
  /**
   * Can only set the flag to true. A builder ends up not unread only if it is fresh, where the
   * flag defaults to false, or if copyFrom took false from a summary.
   */
  public ThreadSummaryBuilder markUnread() {
    this.isUnread = true;
    return this;
  }
  public FolderName getFolder() {
    return folder;
  }
  public ThreadSummaryBuilder setFolder(FolderName folder) {
    this.folder = folder;
    return this;
  }
  public MessageDraft getDraft() {
    return draft;
  }
  /**
   * Null is accepted and replaces any draft taken over by copyFrom.
   */
  public ThreadSummaryBuilder setDraft(@Nullable MessageDraft draft) {
    this.draft = draft;
    return this;
  }
  
  /**
   * Fields never set keep the Java defaults of null, zero and false, except for the lists, which
   * stay empty.
   */
  public ThreadSummary build() {
    return new ThreadSummary(this);
  }
}
