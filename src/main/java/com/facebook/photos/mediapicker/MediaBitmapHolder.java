/*
 * Holds one media item and its decoded thumbnail, plus a flag that records a failed load. The
 * bitmap is held through a soft reference, so the garbage collector may clear it under memory
 * pressure.
 */
package com.facebook.photos.mediapicker;

import android.graphics.Bitmap;

import com.facebook.ipc.photos.MediaItem;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

final class MediaBitmapHolder {
    private MediaItem item;
    private boolean markedBad;
    private Reference<Bitmap> softRef;

    public MediaBitmapHolder(MediaItem item) {
        this.item = item;
        this.markedBad = false;
        this.softRef = null;
    }

    /**
     * A reference the collector has cleared counts as no bitmap. This lets a thumbnail loader
     * decode the item again later.
     */
    public final boolean hasBitmap() {
        return this.softRef != null && this.softRef.get() != null;
    }

    public final void setBitmap(Bitmap bitmap) {
        // Each call replaces the previous reference and does not clear the failed flag.
        this.softRef = new SoftReference(bitmap);
    }

    public final Bitmap getBitmap() {
        return this.softRef != null ? this.softRef.get() : null;
    }

    public final MediaItem getItem() {
        return this.item;
    }

    public final boolean isFailed() {
        return this.markedBad;
    }

    public final void markFailed() {
        this.markedBad = true;
    }
}
