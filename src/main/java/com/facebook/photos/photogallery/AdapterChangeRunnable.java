/*
 * After PhotoGallery handles an adapter change, this passes the current index and photo view to
 * the gallery listener, if one is set. It calls onPhotoViewSelected and then onPageSelected, then
 * records that view as the gallery's selected photo view.
 */
package com.facebook.photos.photogallery;

final class AdapterChangeRunnable implements Runnable {
    final PhotoGallery photoGallery;

    AdapterChangeRunnable(PhotoGallery photoGallery) {
        this.photoGallery = photoGallery;
    }

    @Override
    public final void run() {
        this.photoGallery.onAdapterChanged();
        if (this.photoGallery.galleryListener != null) {
            this.photoGallery.galleryListener.onPhotoViewSelected(this.photoGallery.getCurrentIndex(), this.photoGallery.getCurrentPhotoView());
            PhotoGalleryListener listener = this.photoGallery.galleryListener;
            int currentIndex = this.photoGallery.getCurrentIndex();
            this.photoGallery.getCurrentPhotoView();
            listener.onPageSelected(currentIndex);
        }
        this.photoGallery.selectedPhotoView = this.photoGallery.getCurrentPhotoView();
    }
}
