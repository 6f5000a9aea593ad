/*
 * Shows message photos full screen. The intent carries the tapped image, an optional message, and
 * optionally the list of all images to page through. The activity builds one item per image,
 * starts on the tapped one, and binds the items to the gallery through the adapter. A selection
 * listener then fills in the overlay, and a tap detector that sees every touch first shows and
 * hides the overlay. The options menu offers saving when the current photo has a message.
 */
package com.facebook.orca.photos.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.analytics.tagging.AnalyticsActivity;
import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.base.activity.BaseActivity;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.attachments.ImageAttachmentData;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.photos.saving.PhotoSaver;
import com.facebook.orca.threads.ThreadDateFormatter;
import com.facebook.user.tiles.UserTileView;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

public class PhotoViewActivity extends BaseActivity
  implements AnalyticsActivity
{
  /**
   * Both listeners hold this activity and use its package-private views, which onActivityCreate
   * assigns.
   */
  private final GestureDetector.SimpleOnGestureListener tapListener = new PhotoTapListener(this);
  private final AdapterView.OnItemSelectedListener onItemSelectedListener = new PhotoSelectionListener(this);
  ThreadDateFormatter timeFormatter;
  EmojiSpanner emojiProcessor;
  UserTileView messageUserTile;
  TextView messageText;
  TextView messageUser;
  TextView messageTime;
  RelativeLayout messageContainer;
  TextView photoCountText;
  Gallery gallery;
  private FrameLayout photoCountContainer;
  private Message message;
  private PhotoGalleryAdapter adapter;
  private GestureDetector gestureDetector;
  private PhotoSaver photoSaver;

  @Override
  public final AnalyticsTag getAnalyticsTag()
  {
    return AnalyticsTag.PHOTO_VIEW_ACTIVITY_NAME;
  }

  @Override
  public final void onActivityCreate(Bundle extras)
  {
    super.onActivityCreate(extras);
    this.timeFormatter = getInjector().getInstance(ThreadDateFormatter.class);
    this.emojiProcessor = EmojiSpanner.getInstance(getInjector());
    this.photoSaver = PhotoSaver.getInstance(getInjector());
    setContentView(R.layout.orca_photo_view);
    Intent intent = getIntent();
    // Without the tapped image's data the activity closes, and returning stops any later use of
    // the null data.
    ImageAttachmentData data = (ImageAttachmentData)intent.getParcelableExtra("message_image_data");
    if (data == null)
    {
      finish();
      return;
    }
    if (intent.hasExtra("message"))
      this.message = ((Message)intent.getParcelableExtra("message"));
    List<MessagePhotoItem> items = Lists.newArrayList();
    int startPosition = 0;
    if (intent.hasExtra("message_image_attachments"))
    {
      int position = 0;
      // Each attachment becomes an item that shares the same message and the tapped image's
      // caption.
      Iterator iterator = intent.getParcelableArrayListExtra("message_image_attachments").iterator();
      while (iterator.hasNext())
      {
        ImageAttachmentData imageAttachmentData = (ImageAttachmentData)iterator.next();
        items.add(new MessagePhotoItem(imageAttachmentData.getUri(), this.message, data.getCaption()));
        // The start position is the index of the last attachment whose URI matches the tapped one,
        // and stays 0 if none match. For example, with the list A, B, C and B tapped, it is 1.
        if (imageAttachmentData.getUri().equals(data.getUri()))
          startPosition = position;
        position++;
      }
    }
    else
    {
      // With no list, only the tapped image is shown.
      items.add(new MessagePhotoItem(data.getUri(), this.message, data.getCaption()));
    }
    this.gestureDetector = new GestureDetector(this, this.tapListener);
    this.gallery = ((Gallery)getView(R.id.gallery));
    this.adapter = new PhotoGalleryAdapter(this, items);
    this.gallery.setAdapter(this.adapter);
    this.gallery.setOnItemSelectedListener(this.onItemSelectedListener);
    this.messageContainer = ((RelativeLayout)getView(R.id.message_container));
    this.messageText = ((TextView)getView(R.id.message_text));
    this.messageUserTile = ((UserTileView)getView(R.id.message_user_tile));
    this.messageUser = ((TextView)getView(R.id.message_user));
    this.messageTime = ((TextView)getView(R.id.message_time));
    this.photoCountText = ((TextView)getView(R.id.photo_count_text));
    this.photoCountContainer = ((FrameLayout)getView(R.id.photo_count_container));
    // The selection is set after every overlay view has been looked up.
    this.gallery.setSelection(startPosition);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // Every touch goes to the tap detector first, and reaches the views only when the detector
    // does not report it handled.
    return (this.gestureDetector.onTouchEvent(ev)) || (super.dispatchTouchEvent(ev));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    MessagePhotoItem selectedPhotoItem = getCurrentItem();
    // The save item is added only when the current photo has a message.
    if ((selectedPhotoItem != null) && (selectedPhotoItem.getMessage() != null))
      getMenuInflater().inflate(R.menu.photo_view_activity_save_img_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    // setPhoto must precede save, so the saver knows which message and URI to store.
    if (menuItem.getItemId() == R.id.menu_item_save_image)
    {
      MessagePhotoItem photoItem = getCurrentItem();
      if (photoItem != null)
      {
        Uri photoUri = photoItem.getUri();
        this.photoSaver.setPhoto(photoItem.getMessage(), photoUri);
        this.photoSaver.save(this);
      }
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  private MessagePhotoItem getCurrentItem()
  {
    int pos = this.gallery.getSelectedItemPosition();
    Object item = this.adapter.getItem(pos);
    // Anything that is not a photo item yields null, which callers check for.
    if ((item != null) && ((item instanceof MessagePhotoItem)))
      return (MessagePhotoItem)item;
    return null;
  }

  final boolean isControlsVisible()
  {
    // The counter container's visibility stands for whether the whole overlay is shown.
    return this.photoCountContainer.getVisibility() == View.VISIBLE;
  }

  /**
   * Acts only when the counter is gone. The message part is shown only for photos that
   * have a message.
   */
  final void showControls()
  {
    if (this.photoCountContainer.getVisibility() == View.GONE)
    {
      if (((MessagePhotoItem)this.gallery.getSelectedItem()).getMessage() != null)
        this.messageContainer.setVisibility(View.VISIBLE);
      this.photoCountContainer.setVisibility(View.VISIBLE);
    }
  }

  final void hideControls()
  {
    // Both parts are hidden together, and only when the overlay is currently visible.
    if (this.photoCountContainer.getVisibility() == View.VISIBLE)
    {
      this.messageContainer.setVisibility(View.GONE);
      this.photoCountContainer.setVisibility(View.GONE);
    }
  }
}
