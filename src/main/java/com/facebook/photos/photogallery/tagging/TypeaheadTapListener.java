/*
 * Reports each single tap on the typeahead to its listener's onTapped, then returns the default
 * result of false, so the tap is not consumed.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TypeaheadTapListener extends GestureDetector.SimpleOnGestureListener {
    final TagTypeahead typeahead;

    TypeaheadTapListener(TagTypeahead tagTypeahead, byte unused) {
        this(tagTypeahead);
    }

    private TypeaheadTapListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // The listener is read at each tap and must be set by then.
        this.typeahead.listener.onTapped();
        return super.onSingleTapUp(motionEvent);
    }
}
