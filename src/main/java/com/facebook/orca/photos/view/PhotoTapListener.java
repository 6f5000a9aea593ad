/*
 * Toggles the activity's controls on a single tap that is not followed by a second tap, and always
 * reports the tap as consumed.
 */
package com.facebook.orca.photos.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PhotoTapListener extends GestureDetector.SimpleOnGestureListener
{
  final PhotoViewActivity activity;

  PhotoTapListener(PhotoViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e)
  {
    if (this.activity.isControlsVisible())
      this.activity.hideControls();
    else
      this.activity.showControls();
    return true;
  }
}
