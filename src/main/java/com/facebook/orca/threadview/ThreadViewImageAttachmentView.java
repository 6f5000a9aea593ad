/*
 * Builds a horizontal row of buttons, one per image of a message, labeled with the image's caption
 * or a numbered fallback. Each button gets a ThreadViewImageClickListener holding this view and
 * that image's data. openImage reads the message and image list stored by the last setImages call
 * and starts the photo viewer with the tapped image, the message if one was set, and all the
 * images.
 */
package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.content.ActivityStarter;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.attachments.ImageAttachmentData;
import com.facebook.orca.photos.view.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos attached to a message, one entry each; a tap opens the photo viewer on that photo,
 * able to page through all of the message's photos.
 */
public class ThreadViewImageAttachmentView extends LinearLayout {
  private Message message;
  private List<ImageAttachmentData> images = new ArrayList<>();

  public ThreadViewImageAttachmentView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
  }

  public void setImages(Message message, List<ImageAttachmentData> images) {
    this.message = message;
    // Copying the list means later changes to the caller's list cannot alter what openImage hands
    // to the viewer.
    this.images = new ArrayList<>(images);
    // Clears the buttons of a previous call, so a reused view shows only the current message's
    // images.
    removeAllViews();
    for (int i = 0; i < images.size(); i++) {
      ImageAttachmentData data = images.get(i);
      Button entry = new Button(getContext());
      entry.setText(data.getCaption() != null ? data.getCaption()
          : getContext().getString(R.string.thread_view_photo, i + 1));
      entry.setOnClickListener(new ThreadViewImageClickListener(this, data));
      addView(entry);
    }
  }

  static void openImage(ThreadViewImageAttachmentView view, ImageAttachmentData data) {
    Context context = view.getContext();
    Intent intent = new Intent(context, PhotoViewActivity.class);
    intent.putExtra("message_image_data", data);
    if (view.message != null) {
      intent.putExtra("message", view.message);
    }
    // putParcelableArrayListExtra needs an ArrayList, hence the fresh copy; before any setImages
    // call it is empty.
    intent.putParcelableArrayListExtra("message_image_attachments", new ArrayList<>(view.images));
    ActivityStarter.getInstance(FbInjector.get(context)).startInternalActivity(intent, context);
  }
}
