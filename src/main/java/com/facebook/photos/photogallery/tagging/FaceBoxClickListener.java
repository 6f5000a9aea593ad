/*
 * Turns touches on one face box's view into a selection of that box. A tap and an ignored touch
 * both pass the box to the owning layout's listener, but only while the layout is enabled.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.MotionEvent;

import com.facebook.photos.base.tagging.FaceBox;

final class FaceBoxClickListener implements TagTouchCallback {
    final FaceBoxLayout layout;
    final FaceBox box;

    FaceBoxClickListener(FaceBoxLayout faceBoxLayout, FaceBox faceBox) {
        this.layout = faceBoxLayout;
        this.box = faceBox;
    }

    @Override // com.facebook.photos.photogallery.tagging.TagTouchCallback
    public final void onTagTouched(MotionEvent motionEvent) {
        if (this.layout.isEnabled()) {
            // The listener field is read at each touch, so setListener must have run before the
            // first touch on an enabled layout.
            this.layout.listener.onFaceBoxSelected(this.box);
        }
    }

    @Override // com.facebook.photos.photogallery.tagging.TagTouchCallback
    public final void onTouchIgnored() {
        if (this.layout.isEnabled()) {
            this.layout.listener.onFaceBoxSelected(this.box);
        }
    }
}
