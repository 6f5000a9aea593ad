package com.facebook.photos.photogallery;

/**
 * Interface for photo gallery listener
 */
public interface PhotoGalleryListener {
    /**
     * The runnables in this package call onPhotoViewSelected and onPageSelected back to back with
     * the same index, so implementations should not do the same work in both.
     */
    void onGalleryStart();

    void onGalleryEnd();

    /**
     * Called with the photo currently being viewed in the gallery
     * @param index the index of the photo currently being viewed in the gallery
     * @param photoView the view showing the photo
     */
    void onPhotoViewSelected(final int index, final PhotoView photoView);

    /**
     * Called after the layout pass that follows setting the adapter
     */
    void onLayoutComplete();

    /**
     * Called with the same index as onPhotoViewSelected
     * @param position the index of the photo currently being viewed in the gallery
     */
    void onPageSelected(int position);

    void onPhotoViewAttached(PhotoView photoView);
}
