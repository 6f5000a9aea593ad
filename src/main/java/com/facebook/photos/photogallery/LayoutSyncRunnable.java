/*
 * Reads PhotoGallery's package-private fields directly and writes back only selectedPhotoView.
 */
package com.facebook.photos.photogallery;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.inject.FbInjector;

/**
 * Runs after the layout pass that follows setting the pager adapter. Reports a pager without children
 * and notifies the gallery listener of the current photo.
 */
final class LayoutSyncRunnable implements Runnable {
    final PhotoGallery photoGallery;

    LayoutSyncRunnable(PhotoGallery photoGallery) {
        this.photoGallery = photoGallery;
    }

    @Override
    public final void run() {
        // An empty pager is reported but not treated as fatal, so the listener calls below still
        // run with whatever getCurrentPhotoView returns.
        if (this.photoGallery.viewPager.getChildCount() == 0) {
            FbInjector.get(this.photoGallery.getContext()).getInstance(ErrorReporter.class).report("PhotoGallery", "ViewPager has no children after the layout after setting the adapter");
        }
        if (this.photoGallery.galleryListener != null) {
            this.photoGallery.galleryListener.onPhotoViewSelected(this.photoGallery.getCurrentIndex(), this.photoGallery.getCurrentPhotoView());
            PhotoGalleryListener listener = this.photoGallery.galleryListener;
            int currentIndex = this.photoGallery.getCurrentIndex();
            this.photoGallery.getCurrentPhotoView();
            listener.onPageSelected(currentIndex);
            // onLayoutComplete comes after both selection callbacks, so the listener learns the
            // current photo before it is told layout is done.
            this.photoGallery.galleryListener.onLayoutComplete();
        }
        // This is recorded even when no listener is set, so the gallery always holds the view that
        // was last selected.
        this.photoGallery.selectedPhotoView = this.photoGallery.getCurrentPhotoView();
    }
}
