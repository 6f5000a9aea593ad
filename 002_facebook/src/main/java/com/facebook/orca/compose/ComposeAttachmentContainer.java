package com.facebook.orca.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ui.media.attachments.MediaAttachment;
import com.facebook.ui.media.attachments.MediaAttachmentsResult;
import com.facebook.ui.media.attachments.MediaResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The media attached to a message being composed, shown as a row of thumbnails; a tap on one
 * removes it. The listener hears media added and every change of the list.
 */
public class ComposeAttachmentContainer extends LinearLayout {
  private final List<MediaAttachment> attachments = new ArrayList<>();
  private SendModeListener listener;

  public ComposeAttachmentContainer(Context context) {
    this(context, null);
  }

  public ComposeAttachmentContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void setListener(SendModeListener listener) {
    this.listener = listener;
  }

  /** Adds the picked media after those already attached. */
  public void addMediaAttachments(MediaAttachmentsResult result) {
    for (final MediaAttachment attachment : result.getAttachments()) {
      attachments.add(attachment);
      ImageView thumbnail = new ImageView(getContext());
      thumbnail.setAdjustViewBounds(true);
      thumbnail.setMaxHeight((int) (64 * getResources().getDisplayMetrics().density));
      thumbnail.setImageURI(attachment.getMediaResource().getUri());
      thumbnail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int index = attachments.indexOf(attachment);
          if (index >= 0) {
            attachments.remove(index);
            removeViewAt(index);
            notifyChanged();
          }
        }
      });
      addView(thumbnail);
    }
    if (listener != null) {
      listener.onMediaAttachmentResult(result);
    }
    notifyChanged();
  }

  public boolean isEmpty() {
    return attachments.isEmpty();
  }

  public List<MediaAttachment> getMediaAttachments() {
    return new ArrayList<>(attachments);
  }

  public List<MediaResource> getMediaResources() {
    List<MediaResource> resources = new ArrayList<>();
    for (MediaAttachment attachment : attachments) {
      resources.add(attachment.getMediaResource());
    }
    return resources;
  }

  private void notifyChanged() {
    if (listener != null) {
      listener.onAttachmentsChanged();
    }
  }
}
