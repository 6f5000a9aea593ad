/*
 * Holds a thread's messages oldest first in one list that the inner adapter reads directly, so
 * every change to it must be followed by refresh(). setThread replaces the list, reversing the
 * loaded order, while addPendingMessage appends to it. Row taps and the earlier-messages button go
 * to the ThreadViewMessageListener, and Send goes to the SendListener; either may be unset, and
 * then the event is dropped. Read receipts compare each participant's last read time in the
 * ThreadSummary with a message's timestamp. viewerKey decides which rows count as the viewer's,
 * for alignment, header text and "Seen by".
 */
package com.facebook.orca.threadview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.attachments.AttachmentManager;
import com.facebook.orca.attachments.ImageAttachmentData;
import com.facebook.orca.common.messagetext.MessageTextFormatter;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadDateFormatter;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * The message list of a thread, oldest message at the top: a button for earlier messages, one row
 * per message (sender, time, text, where it was sent from, attached photos and voice clip; "Seen
 * by" under the newest message the viewer sent), a line of status texts and the composer (text
 * field and Send).
 */
public class ThreadViewMessagesView extends LinearLayout {
  /** Hears the composer's Send with the text typed. */
  public interface SendListener {
    void onSendClicked(String text);
  }

  private final ThreadDateFormatter dateFormatter;
  private final AttachmentManager attachmentManager;
  private final MessageTextFormatter textFormatter;
  private final TextView statusView;
  private final ListView listView;
  private final Button loadMoreButton;
  private final EditText composerText;
  private final Button sendButton;
  private final MessagesAdapter adapter = new MessagesAdapter();
  /**
   * Insertion-ordered and free of duplicates, so status lines show in the order they were added
   * and the same text shows only once.
   */
  private final Set<String> statuses = new LinkedHashSet<>();
  private ThreadViewMessageListener messageListener;
  private AudioAttachmentLongClickHandler audioLongClickHandler;
  private SendListener sendListener;
  private ThreadSummary threadSummary;
  /**
   * When this is null, Objects.equal makes a sender whose user key is also null count as the
   * viewer.
   */
  private UserKey viewerKey;
  /**
   * Oldest first; an index here equals the adapter position, with the header not counted.
   */
  private List<Message> messages = new ArrayList<>();

  public ThreadViewMessagesView(Context context, ThreadDateFormatter dateFormatter,
      AttachmentManager attachmentManager) {
    super(context);
    this.dateFormatter = dateFormatter;
    this.attachmentManager = attachmentManager;
    // Only the text formatter comes from the injector; the date formatter and attachment manager
    // are supplied by the caller.
    this.textFormatter = MessageTextFormatter.getInstance(FbInjector.get(context));
    setOrientation(VERTICAL);

    listView = new ListView(context);
    listView.setId(R.id.thread_view_message_list);
    // NORMAL transcript mode scrolls to new rows only while the bottom is already in view, and
    // stacking from the bottom starts the list at the newest message.
    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    listView.setStackFromBottom(true);
    loadMoreButton = new Button(context);
    loadMoreButton.setText(R.string.thread_view_load_earlier);
    loadMoreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (messageListener != null) {
          messageListener.onLoadMoreRequested(true);
        }
      }
    });
    // Passing false makes the header unselectable, so its taps reach only the button's own
    // listener and never the item click handler.
    listView.addHeaderView(loadMoreButton, null, false);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition allows for the header offset, and the instanceof check skips the
        // header, whose data is null.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Message && messageListener != null) {
          Message message = (Message) item;
          messageListener.onMessageSelected(message, getReadReceipts(message),
              getDeliveredReceipts(message));
        }
      }
    });
    // A height of 0 with weight 1 lets the list fill whatever the status line and composer leave.
    addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

    statusView = new TextView(context);
    statusView.setId(R.id.thread_view_status);
    statusView.setPadding(16, 4, 16, 4);
    // Hidden until updateStatusView finds at least one status.
    statusView.setVisibility(GONE);
    addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    LinearLayout composer = new LinearLayout(context);
    composer.setOrientation(HORIZONTAL);
    composerText = new EditText(context);
    composerText.setId(R.id.thread_view_composer_text);
    composerText.setHint(R.string.thread_view_composer_hint);
    composer.addView(composerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    sendButton = new Button(context);
    sendButton.setId(R.id.thread_view_send_button);
    sendButton.setText(R.string.thread_view_send);
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The text is trimmed, so input of only spaces is ignored. The field is not cleared here;
        // the caller does that with clearComposer.
        String text = composerText.getText().toString().trim();
        if (!text.isEmpty() && sendListener != null) {
          sendListener.onSendClicked(text);
        }
      }
    });
    composer.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(composer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public void setMessageListener(ThreadViewMessageListener listener) {
    this.messageListener = listener;
  }

  public void setAudioLongClickHandler(AudioAttachmentLongClickHandler handler) {
    this.audioLongClickHandler = handler;
  }

  public void setSendListener(SendListener listener) {
    this.sendListener = listener;
  }

  public void setViewerKey(@Nullable UserKey viewerKey) {
    this.viewerKey = viewerKey;
  }

  /** Shows these messages (newest first, as loaded); older ones stay reachable by the button. */
  public void setThread(@Nullable ThreadSummary threadSummary, @Nullable MessagesCollection collection,
      boolean hasEarlier) {
    this.threadSummary = threadSummary;
    List<Message> ordered = new ArrayList<>();
    if (collection != null) {
      for (Message message : collection.getMessages()) {
        // Inserting each message at index 0 reverses the loaded order: [m3, m2, m1] becomes [m1,
        // m2, m3], newest at the bottom.
        ordered.add(0, message);
      }
    }
    this.messages = ordered;
    // hasEarlier alone decides whether the button shows, not the number of messages.
    loadMoreButton.setVisibility(hasEarlier ? VISIBLE : GONE);
    refresh();
  }

  /** Adds a message the viewer is sending, shown at the bottom until the thread is fetched again. */
  public void addPendingMessage(Message message) {
    // The message goes to the bottom and stays until the next setThread builds a fresh list.
    messages.add(message);
    refresh();
  }

  public void clearComposer() {
    composerText.setText("");
  }

  /** Puts the text of a message that failed to send back, unless something new was typed. */
  public void restoreComposer(String text) {
    // Only an empty field is refilled, so a failed send never overwrites text typed since.
    if (composerText.length() == 0) {
      composerText.setText(text);
    }
  }

  public void setSendEnabled(boolean enabled) {
    sendButton.setEnabled(enabled);
  }

  public void refresh() {
    adapter.notifyDataSetChanged();
  }

  public void addStatus(String status) {
    // Null or empty text is skipped, and a status already present does not redraw the line.
    if (!TextUtils.isEmpty(status) && statuses.add(status)) {
      updateStatusView();
    }
  }

  public void removeStatus(String status) {
    // Text that is not present changes nothing.
    if (statuses.remove(status)) {
      updateStatusView();
    }
  }

  /** The title bar's list button: back to the newest message. */
  public void handleTitleBarAction() {
    if (adapter.getCount() > 0) {
      // The header count shifts the index: with the button header and 5 messages, the selection is
      // 1 + 5 - 1 = 5, the last row.
      listView.setSelection(listView.getHeaderViewsCount() + adapter.getCount() - 1);
    }
  }

  int getMessageCount() {
    return messages.size();
  }

  private void updateStatusView() {
    // Each status gets its own line, in insertion order.
    statusView.setText(TextUtils.join("\n", statuses));
    statusView.setVisibility(statuses.isEmpty() ? GONE : VISIBLE);
  }

  private boolean isFromViewer(Message message) {
    // A message without a sender is never counted as the viewer's.
    return message.getSender() != null
        && Objects.equal(message.getSender().getUserKey(), viewerKey);
  }

  /** The other participants who have read the thread since this message was sent. */
  ImmutableList<RowReceiptParticipant> getReadReceipts(Message message) {
    ImmutableList.Builder<RowReceiptParticipant> receipts = ImmutableList.builder();
    if (threadSummary != null) {
      for (ThreadParticipant participant : threadSummary.getParticipants()) {
        // Skips the viewer and the message's sender. Equal times count as read: a participant who
        // last read at 1000 is listed for a message stamped 1000.
        if (!Objects.equal(participant.getUserKey(), viewerKey)
            && (message.getSender() == null
                || !Objects.equal(participant.getUserKey(), message.getSender().getUserKey()))
            && participant.getLastReadTime() >= message.getTimestampMs()) {
          receipts.add(new RowReceiptParticipant(participant.getParticipantInfo(),
              participant.getLastReadTime()));
        }
      }
    }
    return receipts.build();
  }

  /** A message the server has (it has an id) reached every other participant. */
  ImmutableList<ParticipantInfo> getDeliveredReceipts(Message message) {
    ImmutableList.Builder<ParticipantInfo> delivered = ImmutableList.builder();
    // A message without an id gets an empty list; otherwise every participant except the sender is
    // listed.
    if (threadSummary != null && message.getMessageId() != null) {
      for (ThreadParticipant participant : threadSummary.getParticipants()) {
        if (message.getSender() == null
            || !Objects.equal(participant.getUserKey(), message.getSender().getUserKey())) {
          delivered.add(participant.getParticipantInfo());
        }
      }
    }
    return delivered.build();
  }

  private String seenByText(Message message) {
    List<String> names = new ArrayList<>();
    for (RowReceiptParticipant receipt : getReadReceipts(message)) {
      names.add(receipt.getParticipant().getName());
    }
    // Returns null when nobody has read the message, so getView adds no "Seen by" line.
    return names.isEmpty() ? null
        : getContext().getString(R.string.thread_view_seen_by, TextUtils.join(", ", names));
  }

  /**
   * Scanning from the end finds the newest message because the list is oldest first. It returns -1
   * when the viewer sent nothing, and no row has that position.
   */
  private int newestViewerMessagePosition() {
    for (int i = messages.size() - 1; i >= 0; i--) {
      if (isFromViewer(messages.get(i))) {
        return i;
      }
    }
    return -1;
  }

  /** One row per message. */
  private class MessagesAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return messages.size();
    }

    @Override
    public Object getItem(int position) {
      return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Ids are positions, so a row's id changes when setThread adds older messages above it.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is built on every call and convertView is ignored, so each row shows the
      // message's current state.
      Context context = parent.getContext();
      Message message = messages.get(position);
      boolean fromViewer = isFromViewer(message);
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(VERTICAL);
      row.setPadding(16, 8, 16, 8);
      row.setGravity(fromViewer ? Gravity.END : Gravity.START);

      TextView header = new TextView(context);
      String sender = message.getSender() != null ? message.getSender().getName() : null;
      String time = dateFormatter.formatDateAndTime(message.getTimestampMs());
      // The viewer's own rows and rows without a sender show only the time; others show "name ·
      // time".
      header.setText(fromViewer || sender == null ? time : sender + " \u00b7 " + time);
      header.setTextSize(12);
      row.addView(header);

      CharSequence body = textFormatter.format(message);
      // No bubble is added when the formatted text is empty.
      if (body.length() > 0) {
        TextView text = new TextView(context);
        text.setText(body);
        text.setTextSize(16);
        text.setPadding(16, 8, 16, 8);
        // The background tells the viewer's bubbles (light blue) apart from other people's (light
        // gray).
        text.setBackgroundColor(fromViewer ? Color.rgb(0xD6, 0xE8, 0xFF) : Color.rgb(0xEE, 0xEE, 0xEE));
        row.addView(text);
      }
      String sentFrom = textFormatter.formatSentBy(message.getLocation(), null);
      // A null result from formatSentBy adds no location line.
      if (sentFrom != null) {
        TextView place = new TextView(context);
        place.setText(sentFrom);
        place.setTextSize(12);
        row.addView(place);
      }

      ImmutableList<ImageAttachmentData> images = attachmentManager.getImageAttachments(message);
      if (!images.isEmpty()) {
        ThreadViewImageAttachmentView imageView = new ThreadViewImageAttachmentView(context);
        imageView.setImages(message, images);
        row.addView(imageView);
      }
      if (attachmentManager.hasAudioClip(message)) {
        ThreadViewAudioAttachmentView audioView = new ThreadViewAudioAttachmentView(context);
        audioView.setAudio(message, attachmentManager.getAudioClipUri(message), fromViewer,
            audioLongClickHandler);
        row.addView(audioView);
      }
      // A send error takes precedence; a message with no id and no error is shown as still
      // sending.
      if (message.getSendError() != null) {
        TextView error = new TextView(context);
        error.setText(R.string.thread_view_send_failed);
        error.setTextColor(Color.RED);
        row.addView(error);
      } else if (message.getMessageId() == null) {
        TextView sending = new TextView(context);
        sending.setText(R.string.thread_view_sending);
        sending.setTextSize(12);
        row.addView(sending);
      }
      // Only the viewer's newest message gets the "Seen by" line. The position is rescanned for
      // every row drawn.
      if (position == newestViewerMessagePosition()) {
        String seenBy = seenByText(message);
        if (seenBy != null) {
          TextView seen = new TextView(context);
          seen.setText(seenBy);
          seen.setTextSize(12);
          row.addView(seen);
        }
      }
      return row;
    }
  }
}
