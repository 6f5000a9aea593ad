/*
 * Turns reply JSON into model objects for the fetch, modify, add-member and create-thread methods.
 * deserializeThread walks the participants once, splitting them into everyone and others by
 * comparing each key with the viewer key given at construction, and derives the one other user,
 * the viewer's read time and the last-seen time. deserializeMessage builds one message with its
 * shares and location. Missing fields fall back through JsonNode.path, so an absent text becomes
 * null and an absent time becomes 0.
 */
package com.facebook.orca.protocol.methods;

import com.facebook.location.GeocodedAddress;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareBuilder;
import com.facebook.messages.model.share.ShareMedia;
import com.facebook.messages.model.share.ShareMediaBuilder;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.MessageBuilder;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.threads.FolderName;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadParticipantBuilder;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadSummaryBuilder;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Turns the server's thread and message JSON into ThreadSummary and Message objects, as seen by
 * the viewer (thread: {id,name,is_group,participants:[user],last_message,unread_count,
 * updated_time,read_times:{uid:ms}}; message: {id,thread_id,sender_id,text,timestamp,
 * offline_threading_id,shares:[{name,caption,description,href,media:[{type,href,alt,src}]}],
 * location:{city,region,country,country_code}}).
 */
public class ThreadJsonDeserializer {
  /**
   * When null, no participant matches it, so all participants count as others and the viewer's
   * read time is 0.
   */
  private final UserKey viewerKey;

  public ThreadJsonDeserializer(@Nullable UserKey viewerKey) {
    this.viewerKey = viewerKey;
  }

  /**
   * Every id from the server becomes a FACEBOOK-type key.
   */
  public static UserKey userKey(String userId) {
    return new UserKey(UserKeyType.FACEBOOK, userId);
  }

  /**
   * The thread; its last-seen time is when another participant was last active (their last
   * activity or their last message, whichever is later).
   */
  public ThreadSummary deserializeThread(JsonNode node, @Nullable FolderName folder) {
    String threadId = node.path("id").asText();
    JsonNode readTimes = node.path("read_times");
    // Maps id to name for this thread and is used below to name the last message's sender; a
    // sender not in participants gets null.
    Map<String, String> names = new HashMap<>();
    ImmutableList.Builder<ThreadParticipant> participants = ImmutableList.builder();
    ImmutableList.Builder<ThreadParticipant> others = ImmutableList.builder();
    ImmutableList.Builder<ParticipantInfo> participantInfos = ImmutableList.builder();
    ImmutableList.Builder<ParticipantInfo> otherInfos = ImmutableList.builder();
    UserKey otherUserKey = null;
    int otherCount = 0;
    long lastSeen = 0;
    for (JsonNode user : node.path("participants")) {
      String id = user.path("id").asText();
      String name = user.path("name").asText(null);
      // A participant listed twice is added twice to the lists, while the map keeps the later
      // name.
      names.put(id, name);
      ParticipantInfo info = new ParticipantInfo(userKey(id), name);
      // The participant's timestamp is their entry in read_times, or 0 when there is none.
      ThreadParticipant participant = new ThreadParticipantBuilder()
          .setParticipantInfo(info)
          .setName(name)
          .setTimestamp(readTimes.path(id).asLong(0))
          .build();
      participants.add(participant);
      participantInfos.add(info);
      // Example: participants viewer and A, with viewerKey equal to the viewer's key, give others
      // = [A] and otherCount 1.
      if (!Objects.equal(info.getUserKey(), viewerKey)) {
        others.add(participant);
        otherInfos.add(info);
        // With several others, the key of the last one listed remains; it is used only when
        // otherCount is 1.
        otherUserKey = info.getUserKey();
        otherCount++;
        // Example: A last active at 1000 and B at 3000 gives 3000; a later message from A at 5000
        // then raises it to 5000 below.
        lastSeen = Math.max(lastSeen, user.path("last_active_time").asLong(0));
      }
    }
    boolean isGroup = node.path("is_group").asBoolean(false);
    // updated_time serves as both the last activity time and the last fetch time.
    long lastActivity = node.path("updated_time").asLong(0);
    ThreadSummaryBuilder builder = new ThreadSummaryBuilder()
        .setThreadId(threadId)
        .setThreadName(node.path("name").isTextual() ? node.path("name").asText() : null)
        .setGroup(isGroup)
        // A canonical thread is the one-to-one thread without a name of its own.
        .setOtherUserKey(!isGroup && otherCount == 1 && !node.path("name").isTextual() ? otherUserKey : null)
        .setParticipants(participants.build())
        .setOtherParticipants(others.build())
        .setParticipantInfos(participantInfos.build())
        .setOtherParticipantInfos(otherInfos.build())
        .setLastActivityTime(lastActivity)
        .setLastFetchTime(lastActivity)
        .setLastReadTime(viewerKey == null ? 0 : readTimes.path(viewerKey.getId()).asLong(0))
        .setFolder(folder);
    JsonNode last = node.path("last_message");
    // Without a last_message object, no snippet or last sender is set and the last-seen time comes
    // from activity times alone.
    if (last.isObject()) {
      String senderId = last.path("sender_id").asText();
      builder.setSnippet(last.path("text").asText(null))
          .setLastMessageSender(new ParticipantInfo(userKey(senderId), names.get(senderId)));
      // The viewer's own last message does not count toward last seen; with no viewer key, every
      // last message counts.
      if (viewerKey == null || !viewerKey.getId().equals(senderId)) {
        lastSeen = Math.max(lastSeen, last.path("timestamp").asLong(0));
      }
    }
    builder.setLastSeenTime(lastSeen);
    // Only whether unread_count is positive is used; the count itself is not kept.
    if (node.path("unread_count").asInt(0) > 0) {
      builder.markUnread();
    }
    return builder.build();
  }

  /** One message; the sender's name is taken from {@code names} (user id to name) when known. */
  public Message deserializeMessage(JsonNode node, Map<String, String> names) {
    // A missing sender_id gives an empty id, whose name is then looked up like any other.
    String senderId = node.path("sender_id").asText();
    long timestamp = node.path("timestamp").asLong(0);
    // A non-text offline_threading_id, such as a number, is dropped as null, and the one timestamp
    // fills both the timestamp and the sent time.
    return new MessageBuilder()
        .setMessageId(node.path("id").asText())
        .setThreadId(node.path("thread_id").asText())
        .setOfflineThreadingId(node.path("offline_threading_id").isTextual()
            ? node.path("offline_threading_id").asText() : null)
        .setSender(new ParticipantInfo(userKey(senderId), names.get(senderId)))
        .setText(node.path("text").asText(null))
        .setTimestampMs(timestamp)
        .setSentTimestampMs(timestamp)
        .setShares(deserializeShares(node.path("shares")))
        .setLocation(deserializeLocation(node.path("location")))
        .build();
  }

  @Nullable
  private static GeocodedAddress deserializeLocation(JsonNode place) {
    // A location that is not an object gives null; the first GeocodedAddress argument is always
    // null.
    return place.isObject() ? new GeocodedAddress(null, place.path("city").asText(null),
        place.path("region").asText(null), place.path("country").asText(null),
        place.path("country_code").asText(null)) : null;
  }

  /**
   * A missing shares field iterates as empty and yields an empty list, as does a missing media
   * field per share.
   */
  private static ImmutableList<Share> deserializeShares(JsonNode shares) {
    ImmutableList.Builder<Share> out = ImmutableList.builder();
    for (JsonNode share : shares) {
      ImmutableList.Builder<ShareMedia> media = ImmutableList.builder();
      for (JsonNode item : share.path("media")) {
        media.add(new ShareMediaBuilder().setType(item.path("type").asText(null))
            .setHref(item.path("href").asText(null)).setAlt(item.path("alt").asText(null))
            .setSrc(item.path("src").asText(null)).build());
      }
      out.add(new ShareBuilder().setName(share.path("name").asText(null))
          .setCaption(share.path("caption").asText(null))
          .setDescription(share.path("description").asText(null))
          .setHref(share.path("href").asText(null)).setMedia(media.build()).build());
    }
    return out.build();
  }
}
