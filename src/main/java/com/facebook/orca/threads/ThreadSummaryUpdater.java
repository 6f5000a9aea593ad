/*
 * Produces an updated ThreadSummary for a new message without modifying the summary passed in.
 * applyMessage copies that summary into a ThreadSummaryBuilder and overrides the activity time,
 * last message text and sender, participant order, archive flag and admin message. Whether the
 * seen and fetch times also move depends on the IsPreventFetchOnSendEnabled flag and on whether
 * the message belongs to a public thread. ThreadsModule defaults that flag to false. For outgoing
 * messages without text, describeSentMessage picks the admin text from sticker and attachment
 * checks.
 */
package com.facebook.orca.threads;

import android.content.res.Resources;

import com.facebook.R;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.messages.model.threads.ThreadMessageUtil;
import com.facebook.orca.annotations.IsPreventFetchOnSendEnabled;
import com.facebook.orca.attachments.AttachmentManager;
import com.facebook.orca.emoji.Emojis;
import com.facebook.orca.stickers.StickerManager;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.google.common.collect.Lists;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ThreadSummaryUpdater {

  private final MessageTextUtil snippetFormatter;
  private final ThreadMessageUtil messageSyncHelper;
  private final Provider<Boolean> preventFetchOnSendProvider;
  private final StickerManager stickerManager;
  private final AttachmentManager attachmentManager;
  private final Resources resources;
  private final Provider<User> loggedInUserProvider;
  
  /**
   * Each call builds a new instance. MessageTextUtil, ThreadMessageUtil and StickerManager come
   * from their own getInstance methods rather than from the injector.
   */
  private static ThreadSummaryUpdater createFromInjector(InjectorApi injector) {
    return new ThreadSummaryUpdater(
        injector.getProvider(User.class, LoggedInUser.class),
        MessageTextUtil.getInstance(),
        ThreadMessageUtil.getInstance(),
        injector.getProvider(Boolean.class, IsPreventFetchOnSendEnabled.class),
        StickerManager.getInstance(),
        injector.getInstance(AttachmentManager.class),
        injector.getInstance(Resources.class));
  }
  
  public static ThreadSummaryUpdater create(InjectorApi injector) {
    return createFromInjector(injector);
  }
  
  @Inject
  public ThreadSummaryUpdater(
      @LoggedInUser Provider<User> loggedInUserProvider,
      MessageTextUtil snippetFormatter,
      ThreadMessageUtil messageSyncHelper,
      @IsPreventFetchOnSendEnabled Provider<Boolean> preventFetchOnSendProvider,
      StickerManager stickerManager,
      AttachmentManager attachmentManager,
      Resources resources) {
    this.loggedInUserProvider = loggedInUserProvider;
    this.snippetFormatter = snippetFormatter;
    this.messageSyncHelper = messageSyncHelper;
    this.preventFetchOnSendProvider = preventFetchOnSendProvider;
    this.stickerManager = stickerManager;
    this.attachmentManager = attachmentManager;
    this.resources = resources;
  }
  
  public ThreadSummary applyMessage(ThreadSummary thread, Message message) {
    Preconditions.checkNotNull(thread);
    Preconditions.checkNotNull(message);

    // Put the sender of this message first, followed by the other existing participants.
    List<ParticipantInfo> participants = Lists.newArrayList();
    ParticipantInfo lastMessageSender = message.getSender();
    // The loop below skips any existing participant with the sender's user key, so a sender
    // already in the list moves to the front instead of appearing twice. For example, others [B,
    // C] and a message from C give [C, B].
    participants.add(lastMessageSender);
    for (ParticipantInfo existingParticipant : thread.getOtherParticipantInfos()) {
      if (!Objects.equal(existingParticipant.getUserKey(), lastMessageSender.getUserKey())) {
        participants.add(existingParticipant);
      }
    }
    
    // A null snippet skips truncation and, like an empty one, makes an outgoing message produce an
    // admin message below.
    String snippet = snippetFormatter.getMessageText(message);
    // Truncate the snippet to 120 characters.
    if (snippet != null && snippet.length() > 120) {
      snippet = snippet.substring(0, 120);
    }
    
    UserKey currentUserKey = loggedInUserProvider.get().getUserKey();
    // The logged-in user is read from the provider on each call. Outgoing means the sender's user
    // key equals that user's key.
    boolean isOutgoing = Objects.equal(message.getSender().getUserKey(), currentUserKey);
    // if the message is outgoing then we will reset archived status
    boolean archiveStatus = !isOutgoing && thread.isArchived();
    
    // if the message is outgoing and has no text, generate an admin message
    // e.g. "You sent..."; otherwise any previous admin message is cleared
    String adminMessage = null;
    if (isOutgoing && Strings.isNullOrEmpty(snippet)) {
      adminMessage = describeSentMessage(message);
    }
    
    // copyFrom must come first so the setters after it override the copied values. Fields not set
    // here, such as unread state, folder and draft, carry over unchanged from the old summary.
    ThreadSummaryBuilder builder = new ThreadSummaryBuilder()
    		.copyFrom(thread)
    		.setLastActivityTime(message.getTimestampMs())
    		.setLastMessageText(snippet)
    		.setLastMessageSender(message.getSender())
    		.setOtherParticipantInfos(participants)
    		.setArchived(archiveStatus)
    		.setAdminMessage(adminMessage);

    
    // With the flag off, seen and fetch times always move to the message's sent timestamp. With it
    // on, they move only for messages outside public threads and otherwise keep the copied values.
    // Activity time uses a different timestamp, getTimestampMs. Because
    // ThreadReadStateChecker.isUnread compares the stored read time against the fetch time, moving
    // it here can make the thread count as unread.
    if (preventFetchOnSendProvider.get().booleanValue()) {
      if (!messageSyncHelper.isPublicThread(message)) {
        builder = builder.setLastSeenTime(message.getSentTimestampMs())
            .setLastFetchTime(message.getSentTimestampMs());
      }
    } else {
        builder = builder.setLastSeenTime(message.getSentTimestampMs())
            .setLastFetchTime(message.getSentTimestampMs());
    }
    return builder.build();
  }
  
  /**
   * Sticker checks take precedence over the audio check. Emoji stickers give the sticker emoji
   * character, other stickers give the sticker string, messages with an audio clip give the voice
   * clip string, and all other messages give the generic string.
   */
  private String describeSentMessage(Message message) {
    final String messageDescription; 
    if (stickerManager.isSticker(message)) {
      if (stickerManager.isEmojiSticker(message)) {
        messageDescription = Emojis.STICKER_EMOJI;
      } else {
        messageDescription = resources.getString(R.string.you_sent_a_sticker_admin_message);
      }
    } else {
     if (attachmentManager.hasAudioClip(message)) {
       messageDescription = resources.getString(R.string.you_sent_a_voice_clip_admin_message);
     } else {
       messageDescription = resources.getString(R.string.you_sent_a_message_generic_admin_message);
     }
    }
    return messageDescription;
  }
}
