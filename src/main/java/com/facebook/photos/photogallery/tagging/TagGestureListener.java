/*
 * Gesture callbacks for a touch on a tag or a face box, reporting through the
 * ZoomAwareTouchListener they hold. Only single taps and long presses act. Each passes the event
 * to the zoomable view first and then tells the callback: a tap as onTagTouched, a long press as
 * onTouchIgnored. onDown and the other callbacks return false or do nothing.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TagGestureListener implements GestureDetector.OnGestureListener {
    final ZoomAwareTouchListener handler;

    private TagGestureListener(ZoomAwareTouchListener zoomAwareTouchListener) {
        this.handler = zoomAwareTouchListener;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    TagGestureListener(ZoomAwareTouchListener zoomAwareTouchListener, byte unused) {
        this(zoomAwareTouchListener);
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // With zoom disabled the tap is not consumed, and the callback does not hear of it.
        if (!this.handler.zoomEnabled) {
            return false;
        }
        // The zoomable view gets the event before the callback, so the image still sees the tap.
        this.handler.zoomableView.handleTouchEvent(motionEvent);
        this.handler.callback.onTagTouched(motionEvent);
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        // A long press acts only while panning is enabled; with no return value, it consumes
        // nothing.
        if (this.handler.panEnabled) {
            this.handler.zoomableView.handleTouchEvent(motionEvent);
            this.handler.callback.onTouchIgnored();
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }
}
