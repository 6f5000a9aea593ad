/*
 * Lets a tag view take taps while the zoomable image underneath still zooms and pans. Each event
 * goes first to a gesture detector built on TagGestureListener and then, shifted into the parent's
 * coordinates, to the image.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.widget.images.zoomableimageview.ZoomableImageView;
import com.nineoldandroids.view.ViewHelper;

public final class ZoomAwareTouchListener implements View.OnTouchListener {
  boolean zoomEnabled = true;
  boolean panEnabled = true;
  ZoomableImageView zoomableView;
  TagTouchCallback callback;
  private GestureDetector gestureDetector;

  public ZoomAwareTouchListener(Context context, ZoomableImageView zoomableImageView, TagTouchCallback tagTouchCallback) {
    this.gestureDetector = new GestureDetector(context, new TagGestureListener(this, (byte) 0), null, true);
    this.zoomableView = zoomableImageView;
    this.callback = tagTouchCallback;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // The view's offset is read so that adding it turns view-local coordinates into the parent's
    // coordinates.
    float x = ViewHelper.getX(view);
    float y = ViewHelper.getY(view);
    // The detector needs view-local coordinates, so it must run before offsetLocation changes the
    // event.
    this.gestureDetector.onTouchEvent(motionEvent);
    // Forward the event to the image in its own coordinates so it can still zoom and pan.
    motionEvent.offsetLocation(x, y);
    this.zoomableView.onTouchEvent(motionEvent);
    // Returning true keeps the rest of each gesture coming to this listener.
    return true;
  }
}
