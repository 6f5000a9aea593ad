/*
 * Receives a touch on a tag, or notice that a touch was ignored.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.MotionEvent;

public interface TagTouchCallback {
  void onTagTouched(MotionEvent motionEvent);
  void onTouchIgnored();
}
