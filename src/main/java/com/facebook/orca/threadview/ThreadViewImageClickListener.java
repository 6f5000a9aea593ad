/*
 * Click listener bound to one image attachment. A click opens that image through the attachment
 * view's static openImage helper.
 */
package com.facebook.orca.threadview;

import android.view.View;

import com.facebook.orca.attachments.ImageAttachmentData;

final class ThreadViewImageClickListener implements View.OnClickListener {
  final ImageAttachmentData imageData;
  final ThreadViewImageAttachmentView attachmentView;

  ThreadViewImageClickListener(ThreadViewImageAttachmentView view,
      ImageAttachmentData data) {
    attachmentView = view;
    imageData = data;
  }

  public final void onClick(View view) {
    // The clicked view is ignored; the image data captured at construction decides what opens.
    ThreadViewImageAttachmentView.openImage(attachmentView, imageData);
  }
}
