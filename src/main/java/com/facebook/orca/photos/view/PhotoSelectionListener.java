/*
 * Refreshes the activity's overlay whenever the gallery selection changes. It shows the controls,
 * then fills in the message text with emoji spans, the sender's tile and name, and the relative
 * time, or hides the message part when the photo has no message. Finally it sets the "n of total"
 * counter. It works directly on the activity's package-private fields, so they must be assigned
 * before a selection arrives.
 */
package com.facebook.orca.photos.view;

import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.R;
import com.facebook.common.util.StringUtils;
import com.facebook.user.tiles.TileParams;

final class PhotoSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final PhotoViewActivity activity;

  PhotoSelectionListener(PhotoViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.showControls();
    // A null selection, for example from an empty adapter, leaves the overlay untouched apart from
    // showing the controls.
    Object itemSelected = this.activity.gallery.getSelectedItem();
    if (itemSelected != null)
    {
      MessagePhotoItem photoItem = (MessagePhotoItem)this.activity.gallery.getSelectedItem();
      if (photoItem.getMessage() != null)
      {
        // Null message text becomes empty so that the SpannableString always gets a string.
        String messageStr = StringUtils.nullToEmpty(photoItem.getMessage().getText());
        SpannableString parsedStr = new SpannableString(messageStr);
        // Emoji are sized to the text view's current text size, truncated to an int.
        this.activity.emojiProcessor.addEmojiSpans(parsedStr, (int)this.activity.messageText.getTextSize());
        this.activity.messageText.setText(parsedStr);
        this.activity.messageUserTile.setParams(TileParams.forUserKey(photoItem.getMessage().getSender().getUserKey()));
        this.activity.messageUser.setText(photoItem.getMessage().getSender().getName());
        this.activity.messageTime.setText(this.activity.timeFormatter.formatRelativeTime(photoItem.getMessage().getTimestampMs()));
        this.activity.messageContainer.setVisibility(View.VISIBLE);
      }
      else
      {
        this.activity.messageContainer.setVisibility(View.GONE);
      }
      // The position is zero-based, so the third of five photos gives the arguments 3 and 5.
      this.activity.photoCountText.setText(this.activity.getString(R.string.photo_viewer_message_count, new Object[] { Integer.valueOf(position + 1), Integer.valueOf(this.activity.gallery.getCount()) }));
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
