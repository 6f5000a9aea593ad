/*
 * Keeps two lists in step with the child views. At each position, attachments holds the media,
 * thumbnailItems holds the PhotoItem requested from the ThumbnailController, and the child view at
 * that index shows its thumbnail. Adding appends to all three, and a tap removes the same index
 * from all three, so an index found in one list is valid in the others. Loaded bitmaps come back
 * through onThumbnailLoaded and are matched by item, so a bitmap for a thumbnail that was already
 * removed is ignored.
 */
package com.facebook.orca.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.inject.FbInjector;
import com.facebook.ipc.photos.MediaItem;
import com.facebook.photos.base.media.PhotoItem;
import com.facebook.photos.mediapicker.ThumbnailController;
import com.facebook.photos.mediapicker.ThumbnailLoadCallback;
import com.facebook.ui.media.attachments.MediaAttachment;
import com.facebook.ui.media.attachments.MediaAttachmentsResult;
import com.facebook.ui.media.attachments.MediaResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The media attached to a message being composed, shown as a row of thumbnails; a tap on one
 * removes it. The thumbnails load off the main thread (ThumbnailController). The listener hears
 * media added and every change of the list.
 */
public class ComposeAttachmentContainer extends LinearLayout implements ThumbnailLoadCallback {
  private final List<MediaAttachment> attachments = new ArrayList<>();
  private final List<MediaItem> thumbnailItems = new ArrayList<>();
  private ThumbnailController thumbnails;
  /**
   * Incremented once per attachment and never reset, so each PhotoItem gets its own id.
   */
  private long nextThumbnailId;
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
      // This is 64 dp in pixels: a density of 2.0 gives 128 pixels, and the cast truncates any
      // fraction.
      thumbnail.setMaxHeight((int) (64 * getResources().getDisplayMetrics().density));
      MediaItem item = new PhotoItem(nextThumbnailId++, attachment.getMediaResource().getUri().getPath(), 0, 0, null);
      thumbnailItems.add(item);
      thumbnail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Looked up at tap time, because earlier removals shift positions; -1 means the
          // attachment is already gone, for example after a second tap.
          int index = attachments.indexOf(attachment);
          if (index >= 0) {
            attachments.remove(index);
            thumbnails.removeItem(thumbnailItems.remove(index));
            removeViewAt(index);
            notifyChanged();
          }
        }
      });
      addView(thumbnail);
      if (thumbnails == null) {
        // The controller is fetched on the first attachment only and kept for later ones; this
        // view is set to receive the loaded bitmaps.
        thumbnails = ThumbnailController.getInstance(FbInjector.get(getContext()));
        thumbnails.setCallback(this);
      }
      thumbnails.requestBitmap(item);
    }
    // The listener hears the picked media first, then notifyChanged reports the changed list.
    if (listener != null) {
      listener.onMediaAttachmentResult(result);
    }
    notifyChanged();
  }

  @Override
  public void onThumbnailLoaded(MediaItem item, Bitmap bitmap) {
    int index = thumbnailItems.indexOf(item);
    // -1 when the item was removed before its bitmap arrived.
    if (index >= 0) {
      ((ImageView) getChildAt(index)).setImageBitmap(bitmap);
    }
  }

  public boolean isEmpty() {
    return attachments.isEmpty();
  }

  public List<MediaAttachment> getMediaAttachments() {
    // Returns a copy, so callers cannot change the container's own list.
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
