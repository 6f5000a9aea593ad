/*
 * Shows one gallery photo by handing the UrlImage from its layout fetch parameters built from the
 * item's URI and the view's decode options.
 */
package com.facebook.orca.photos.view;

import android.content.Context;

import com.facebook.R;
import com.facebook.ui.images.cache.ImageDecodeOptions;
import com.facebook.ui.images.cache.ResizeMode;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.widget.CustomViewGroup;
import com.facebook.widget.images.UrlImage;

public final class PhotoMessageItemView extends CustomViewGroup
{
  private UrlImage photoImage;
  private ImageDecodeOptions imageOptions;

  public PhotoMessageItemView(Context context)
  {
    super(context);
    initView();
  }

  private void initView()
  {
    // The decode options are built once per view and reused on every rebind when the adapter
    // recycles this view.
    this.imageOptions = ImageDecodeOptions.newBuilder().setAutoDimensions(true).setResizeMode(ResizeMode.MinScaleNonPowerOfTwo).build();
    setContentView(R.layout.orca_photo_message_item);
    // The layout must contain a UrlImage with id photo_image, which is the same id PhotoGallery
    // looks up.
    this.photoImage = ((UrlImage)getView(R.id.photo_image));
  }

  public final void setPhotoMessageItem(MessagePhotoItem photoItem)
  {
    this.photoImage.setImageParams(FetchImageParams.newBuilder(photoItem.getUri()).setDecodeOptions(this.imageOptions).build());
  }
}
