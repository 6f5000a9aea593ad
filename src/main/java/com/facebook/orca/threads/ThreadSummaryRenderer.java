/*
 * Renders two pieces of a ThreadSummary for display: a status icon and a text snippet. The icon
 * depends on the thread's mute setting and, when the viewer sent the last message, on whether
 * everyone has read it. The snippet is either the thread's custom snippet or its last-message
 * snippet, flattened to one line and, for some group threads, prefixed with the sender's name.
 * Both snippet paths return a SpannableString with emoji spans added, except for the empty string
 * returned when there is no snippet or no sender. The Neue mode flag is read once at construction,
 * so later changes in the provider's value do not reach an existing renderer.
 */
package com.facebook.orca.threads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.facebook.R;
import com.facebook.auth.userscope.UserScoped;
import com.facebook.base.util.ThemeUtils;
import com.facebook.common.util.StyledStringBuilder;
import com.facebook.common.util.StringUtils;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.neue.annotations.IsNeueModeEnabled;
import com.facebook.orca.notify.NotificationSetting;
import com.facebook.orca.notify.NotificationSettings;
import com.facebook.orca.thread.ParticipantNameHelper;
import com.facebook.orca.thread.ThreadNameCache;
import com.google.common.base.Objects;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;

@UserScoped
public class ThreadSummaryRenderer {

  /**
   * Matches runs of one or more newlines; each run becomes a single space, so "a\n\nb" becomes "a
   * b".
   */
  private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\n+");

  private final Resources resources;
  private final ParticipantNameHelper participantNameHelper;
  private final ThreadNameCache threadStatusHelper;
  private final EmojiSpanner emojiProcessor;
  private final ThreadReadStateChecker readReceiptHelper;
  private final NotificationSettings notificationSettings;
  private final boolean neueModeEnabled;

  @Inject
  public ThreadSummaryRenderer(
      Resources resources,
      ParticipantNameHelper participantNameHelper,
      ThreadNameCache threadStatusHelper,
      EmojiSpanner emojiProcessor,
      ThreadReadStateChecker readReceiptHelper,
      NotificationSettings notificationSettings,
      @IsNeueModeEnabled Provider<Boolean> neueModeProvider) {
    this.resources = resources;
    this.participantNameHelper = participantNameHelper;
    this.threadStatusHelper = threadStatusHelper;
    this.emojiProcessor = emojiProcessor;
    this.readReceiptHelper = readReceiptHelper;
    this.notificationSettings = notificationSettings;
    this.neueModeEnabled = neueModeProvider.get();
  }


  /**
   * Render a "status drawable" that indicates the user's relationship to the thread.
   */
  @Nullable
  public final Drawable getStatusDrawable(Context context, ThreadSummary thread) {
    Drawable statusDrawable = null;
    // If the thread is muted in neue mode, show the mute icon. Otherwise, if the last message
    // was from the viewer, show the read receipt icon or the reply icon.
    @Nullable ParticipantInfo lastMessageParticipantInfo = thread.getLastMessageSender();
    // With no last-message sender there is neither a mute icon nor a receipt icon, so the method
    // returns null.
    if (lastMessageParticipantInfo != null) {
      NotificationSetting notificationSetting =
        notificationSettings.getSetting(thread.getThreadId());
      // A thread counts as muted if NotificationSettings.isMuted says so or if the setting is
      // DISABLED; equals is called on the setting, so getSetting must not return null here.
      boolean isMuted = NotificationSettings.isMuted(notificationSetting) ||
        notificationSetting.equals(NotificationSetting.DISABLED);
      // Outside Neue mode a muted thread skips the mute icon and goes on to the receipt logic.
      if (neueModeEnabled && isMuted) {
        statusDrawable =
          context.getResources().getDrawable(R.drawable.orca_mute_icon);
      } else {
        boolean viewedByUser =
          Objects.equal(lastMessageParticipantInfo.getUserKey(),
              participantNameHelper.getViewerUserKey());
        // Only a last message sent by the viewer gets an icon; a message from anyone else leaves
        // the result null.
        if (viewedByUser) {
          // resolveDrawable gets a theme attribute plus a default drawable: the checkmark when
          // isReadByAll holds, the reply arrow otherwise.
          statusDrawable = readReceiptHelper.isReadByAll(thread) ?
            ThemeUtils.resolveDrawable(context, R.attr.messageReadReceiptDrawable,
                R.drawable.orca_receipt_checkmark_icon) :
            ThemeUtils.resolveDrawable(context, R.attr.messageReplyDrawable,
                R.drawable.orca_reply_arrow);
        }
      }
    }
    return statusDrawable;
  }

  /**
   * rtlEndMargin is passed only to addEmojiSpans, on each path that builds a spanned preview.
   */
  public final CharSequence getSnippet(ThreadSummary thread, int rtlEndMargin) {
    String snippet = thread.getCustomSnippet();
    CharSequence result;
    // A non-empty custom snippet takes precedence and is shown as is, with no newline collapsing
    // and no sender prefix.
    if (!StringUtils.isEmpty(snippet)) {
      SpannableString preview = new StyledStringBuilder(resources)
          .append(snippet)
          .build();
      result = preview;
      // Spans are added after build, onto the same SpannableString object that is returned.
      emojiProcessor.addEmojiSpans(preview, rtlEndMargin);
    } else {
      snippet = thread.getSnippet();
      ParticipantInfo lastMessageSender = thread.getLastMessageSender();

      if (snippet == null || lastMessageSender == null) {
        // Without a snippet or a sender there is nothing to show.
        result = "";
      } else {
        Matcher m = NEWLINE_PATTERN.matcher(snippet);
        // Checking find first means a snippet with no newlines keeps its original string.
        if (m.find()) {
          snippet = m.replaceAll(" ");
        }
  
        StyledStringBuilder spannableSnippet = new StyledStringBuilder(resources);
        boolean last_message_is_from_viewer =
            Objects.equal(lastMessageSender.getUserKey(), participantNameHelper.getViewerUserKey());
        // The sender prefix needs all three conditions: the sender is not the viewer, the
        // participant count is not 2, and the thread is a group thread. For example, a
        // three-person group where another user wrote "hi" yields "Name: hi".
        if (!last_message_is_from_viewer
            && ThreadNameCache.getParticipantCount(thread) != 2
            && thread.isGroupThread()) {
          String sender = participantNameHelper.getDisplayName(lastMessageSender);
          // With no display name the snippet is shown without a prefix, rather than as "null: "
          // followed by the text.
          if (sender != null) {
            spannableSnippet.append(sender + ": " + snippet);
          } else {
            spannableSnippet.append(snippet);
          }
        } else {
          spannableSnippet.append(snippet);
        }
  
        SpannableString preview = spannableSnippet.build();
        result = preview;
        emojiProcessor.addEmojiSpans(preview, rtlEndMargin);
      }
    }
  
    return result;
  }
}
