/*
 * The popup view that InAppNotificationManager shows. It inflates a layout with a user tile, a
 * sender name, a snippet with emoji spans and a dismiss button. setMessage fills every subview
 * from a message, and getMessage returns the last message set, which the manager reads to find the
 * thread to open.
 */
package com.facebook.orca.notify;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.threads.MessageTextUtil;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;
import com.facebook.widget.CustomViewGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NotificationView extends CustomViewGroup

{
    /**
     * Matches runs of one or more newlines, so each run collapses into a single space.
     */
    private static final Pattern NEWLINES = Pattern.compile("\\n+");
    private final Context context;
    private final EmojiSpanner emojiHelper;
    private Message message;
    private ImageButton dismissButton;
    private TextView snippetView;
    private TextView titleView;
    private final MessageTextUtil threadUtil;
    private UserTileView userTileView;

    public NotificationView(Context context, EmojiSpanner emojiHelper, MessageTextUtil threadUtil)
    {
        super(context);
        this.context = context;
        this.emojiHelper = emojiHelper;
        this.threadUtil = threadUtil;
        // Subviews must be bound here, before setMessage or setOnDismissListener can be called.
        bindViews();
    }

    private void bindViews()
    {
        setContentView(R.layout.orca_in_app_notification);
        userTileView = (UserTileView)getView(R.id.notification_user_tile);
        titleView = (TextView)getView(R.id.notification_title);
        snippetView = (TextView)getView(R.id.notification_snippet);
        dismissButton = (ImageButton)getView(R.id.notification_dismiss_button);
    }

    /**
     * Returns the message text with newline runs replaced by single spaces, e.g. "hi\n\nthere"
     * gives "hi there"; null text becomes an empty string.
     */
    private String formatSnippet(Message message)
    {
        String snippet = threadUtil.getMessageText(message);
        if (snippet == null)
        {
            snippet = "";
        } else
        {
            Matcher matcher = NEWLINES.matcher(snippet);
            if (matcher.find())
            {
                snippet = matcher.replaceAll(" ");
            }
        }
        return snippet;
    }

    public final Message getMessage()
    {
        return message;
    }

    /**
     * Without a sender, the title is cleared and the tile gets null params. The snippet gets emoji
     * spans sized to the in-app font dimension, in pixels.
     */
    public final void setMessage(Message message)
    {
        this.message = message;
        ParticipantInfo participantInfo = message.getSender();
        if (participantInfo != null)
        {
            titleView.setText(participantInfo.getName());
            userTileView.setParams(TileParams.forUserKey(participantInfo.getUserKey()));
        } else
        {
            titleView.setText("");
            userTileView.setParams(null);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(formatSnippet(message));
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.in_app_notification_font_size_dp);
        emojiHelper.addEmojiSpans(builder, fontSize);
        snippetView.setText(builder);
    }

    /**
     * Only the dismiss button gets this listener; taps elsewhere go to the view's own click
     * listener.
     */
    public final void setOnDismissListener(View.OnClickListener listener)
    {
        dismissButton.setOnClickListener(listener);
    }

}
