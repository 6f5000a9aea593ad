/*
 * Extends the base gallery so the selected photo can be zoomed and panned by touch before the user
 * swipes on to the next one. On each touch, onTouchEvent looks up the image view inside the
 * selected child and stores it in imageView. That shared field is then read by the double-tap,
 * scale, scroll and fling callbacks, so they rely on onTouchEvent having run first. Multi-touch
 * events go to the scale detector. All other events go to the base gallery, whose scroll and fling
 * handling this class overrides to pan the image until its edge is reached.
 */
package com.facebook.orca.photos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.R;
import com.facebook.widget.images.BaseGallery;
import com.facebook.widget.images.ImageViewTouchBase;
import com.facebook.widget.images.UrlImage;

public class PhotoGallery extends BaseGallery
  implements GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener
{
  private boolean gesturesDisabled = false;
  private ImageViewTouchBase imageView;
  private ScaleGestureDetector scaleDetector;
  private boolean scrollDisabled = false;

  public PhotoGallery(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    this.scaleDetector = new ScaleGestureDetector(context, this);
    new GestureDetector(this).setOnDoubleTapListener(this);
  }

  /**
   * Compares the current event with the gesture's down event, so true means the finger has moved
   * rightward since the gesture began.
   */
  private static boolean isMovingRight(MotionEvent e1, MotionEvent e2)
  {
    return e2.getX() > e1.getX();
  }

  @Override
  public boolean onDoubleTap(MotionEvent e)
  {
    if (this.gesturesDisabled)
      return false;
    // A double tap toggles zoom. For example, a scale of 2.5 resets to unzoomed, while a scale of
    // 1.0 zooms in around the tapped point.
    if (this.imageView.getScale() > 2.0F)
      this.imageView.resetZoom();
    else
      this.imageView.zoomInAt(e.getX(), e.getY());
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // A fling is ignored while part of the image is still hidden on the side the finger drags
    // towards: the right edge lies past the view while moving left, or the left edge lies below 0
    // while moving right. This stops a fling on a zoomed photo from jumping to another photo.
    if ((this.gesturesDisabled) || (((this.imageView.getImageRight() > this.imageView.getWidth()) && (!isMovingRight(e1, e2))) || ((this.imageView.getImageLeft() < 0.0F) && (isMovingRight(e1, e2))) || (this.scrollDisabled)))
      return false;
    // Moves to the neighbouring photo as a left or right d-pad key would
    onKeyDown(isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
    return true;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector)
  {
    if (this.gesturesDisabled)
      return false;
    // The detector's factor is relative to the previous event, so it is multiplied into the
    // current scale. For example, 1.5 × 1.1 gives 1.65, applied around the pinch focus.
    float scale = this.imageView.getScale() * detector.getScaleFactor();
    this.imageView.zoomTo(scale, detector.getFocusX(), detector.getFocusY());
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector)
  {
    // Returning true tells the detector to keep recognising the gesture, so that onScale calls
    // follow.
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector)
  {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    boolean handled = false;
    if (!this.gesturesDisabled)
    {
      // The image is panned instead of scrolling the gallery when it is zoomed past 1.5, or when
      // it extends past the edge in the drag direction. The distances are negated because
      // GestureDetector reports them as the old position minus the new one.
      if (((this.imageView.getScale() > 1.5F) || ((this.imageView.getImageRight() > this.imageView.getWidth()) && (!isMovingRight(e1, e2))) || ((this.imageView.getImageLeft() < 0.0F) && (isMovingRight(e1, e2)))))
      {
        this.imageView.panBy(-distanceX, -distanceY);
        handled = true;
      }
      else if (!this.scrollDisabled)
        handled = super.onScroll(e1, e2, distanceX, distanceY);
    }
    return handled;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean handled = false;
    // With no children, the event is reported as unhandled.
    if ((!this.gesturesDisabled) && (getChildCount() != 0))
    {
      View selectedView = getSelectedView();
      // Without a selected view, imageView is left as it was and the base gallery handles the
      // event.
      if (selectedView == null)
        return super.onTouchEvent(event);
      // This assumes every item view has a UrlImage with id photo_image whose image view is an
      // ImageViewTouchBase; otherwise the casts throw.
      UrlImage selectedImageView = (UrlImage)selectedView.findViewById(R.id.photo_image);
      this.imageView = ((ImageViewTouchBase)selectedImageView.getImageView());
      // Only multi-touch events reach the scale detector. While it is scaling, the event is
      // consumed so the gallery does not also scroll.
      if (event.getPointerCount() >= 2)
      {
        this.scaleDetector.onTouchEvent(event);
        if (this.scaleDetector.isInProgress())
          return true;
      }
      handled = super.onTouchEvent(event);
    }
    return handled;
  }
}
