package com.facebook.orca.mqtt;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.contacts.db.ContactMessengerUserUpdater;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.MessageBuilder;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.notify.MessengerNotifier;
import com.facebook.orca.notify.NewMessageNotification;
import com.facebook.orca.notify.ReadThreadNotification;
import com.facebook.orca.thread.ThreadServiceFilter;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.push.mqtt.MqttPushHandler;
import com.facebook.quickpromotion.filters.UserEvent;
import com.facebook.user.cache.UserCache;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The messages app's push handler: turns the feed's /new_message, /read_receipt and
 * /thread_update events into in-app (local) broadcasts: the thread list's "threads updated"
 * ({@link ThreadServiceFilter#ACTION_THREADS_UPDATED}) and the new message and read receipt
 * themselves; a new message also goes to the notifications ({@link MessengerNotifier}), and its
 * sender, seen to use the app, is flagged as a messenger user in the contacts; its receipt
 * time is kept for the promotion filters (UserEvent.MESSAGE_RECEIVED).
 */
public class OrcaMqttPushHandler implements MqttPushHandler {
  /**
   * Another participant sent a message: "thread_id", "message_id", "sender_id", "text",
   * "timestamp" (ms), "offline_threading_id".
   */
  public static final String ACTION_NEW_MESSAGE = "com.facebook.orca.ACTION_NEW_MESSAGE";
  /** A participant read a thread: "thread_id", "user_id", "timestamp" (ms). */
  public static final String ACTION_READ_RECEIPT = "com.facebook.orca.ACTION_READ_RECEIPT";

  private static final ObjectMapper JSON = new ObjectMapper();

  private final Context context;
  private final MessengerNotifier messengerNotifier;
  private final UserCache userCache;
  private final FbSharedPreferences prefs;
  private final ContactMessengerUserUpdater messengerUserUpdater;
  private final Provider<User> loggedInUser;

  @Inject
  public OrcaMqttPushHandler(Context context, MessengerNotifier messengerNotifier,
      UserCache userCache, FbSharedPreferences prefs, ContactMessengerUserUpdater messengerUserUpdater,
      @LoggedInUser Provider<User> loggedInUser) {
    this.context = context.getApplicationContext();
    this.messengerNotifier = messengerNotifier;
    this.userCache = userCache;
    this.prefs = prefs;
    this.messengerUserUpdater = messengerUserUpdater;
    this.loggedInUser = loggedInUser;
  }

  /** The message of an {@link #ACTION_NEW_MESSAGE} intent, its sender named as in {@code thread}. */
  public static Message getMessage(Intent intent, ThreadSummary thread) {
    UserKey senderKey = new UserKey(UserKeyType.FACEBOOK, intent.getStringExtra("sender_id"));
    String senderName = null;
    for (ParticipantInfo participant : thread.getParticipantInfos()) {
      if (senderKey.equals(participant.getUserKey())) {
        senderName = participant.getName();
      }
    }
    return new MessageBuilder()
        .setThreadId(intent.getStringExtra("thread_id"))
        .setMessageId(intent.getStringExtra("message_id"))
        .setOfflineThreadingId(intent.getStringExtra("offline_threading_id"))
        .setSender(new ParticipantInfo(senderKey, senderName))
        .setText(intent.getStringExtra("text"))
        .setTimestampMs(intent.getLongExtra("timestamp", 0))
        .setSentTimestampMs(intent.getLongExtra("timestamp", 0))
        .build();
  }

  @Override
  public void onMessage(String topic, byte[] payload) {
    JsonNode event;
    try {
      event = JSON.readTree(payload);
    } catch (IOException e) {
      throw new IllegalArgumentException("Payload of " + topic + " is not JSON", e);
    }
    if ("/new_message".equals(topic)) {
      String threadId = event.path("thread_id").asText();
      Intent message = new Intent(ACTION_NEW_MESSAGE)
          .putExtra("thread_id", threadId)
          .putExtra("message_id", event.path("id").asText())
          .putExtra("sender_id", event.path("sender_id").asText())
          .putExtra("text", event.path("text").asText())
          .putExtra("timestamp", event.path("timestamp").asLong())
          .putExtra("offline_threading_id", event.path("offline_threading_id").asText(null));
      send(message);
      threadsUpdated(threadId);
      messengerUserUpdater.setIsMessengerUser(message.getStringExtra("sender_id"), true);
      prefs.edit().putLong(new PrefKey(UserEvent.MESSAGE_RECEIVED.toEventName()),
          System.currentTimeMillis()).commit();
      UserKey senderKey = new UserKey(UserKeyType.FACEBOOK, message.getStringExtra("sender_id"));
      User sender = userCache.getUser(senderKey);
      // Someone else's message may pop a chat head; the viewer's own (sent elsewhere) may not.
      User viewer = loggedInUser.get();
      boolean fromOther = viewer == null || !senderKey.getId().equals(viewer.getId());
      messengerNotifier.notifyNewMessage(new NewMessageNotification(new MessageBuilder()
          .setThreadId(threadId)
          .setMessageId(message.getStringExtra("message_id"))
          .setSender(new ParticipantInfo(
              senderKey, sender != null ? sender.getDisplayName() : senderKey.getId()))
          .setText(message.getStringExtra("text"))
          .setTimestampMs(message.getLongExtra("timestamp", 0))
          .build(), fromOther));
    } else if ("/read_receipt".equals(topic)) {
      String threadId = event.path("thread_id").asText();
      send(new Intent(ACTION_READ_RECEIPT)
          .putExtra("thread_id", threadId)
          .putExtra("user_id", event.path("user_id").asText())
          .putExtra("timestamp", event.path("timestamp").asLong()));
      threadsUpdated(threadId);
      User viewer = loggedInUser.get();
      if (viewer != null && viewer.getId().equals(event.path("user_id").asText())) {
        // The viewer read the thread on another device or the web.
        messengerNotifier.notifyReadThreads(
            new ReadThreadNotification(Collections.singletonList(threadId)));
      }
    } else if ("/thread_update".equals(topic)) {
      threadsUpdated(event.path("id").asText());
    }
  }

  /** What ThreadServiceFilter sends after a pushed change is applied: the open lists reload. */
  private void threadsUpdated(String threadId) {
    send(new Intent(ThreadServiceFilter.ACTION_THREADS_UPDATED)
        .putExtra("action_id", System.currentTimeMillis())
        .putExtra("thread_id", threadId));
  }

  private void send(Intent intent) {
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
