/*
 * Exposes the adapter's photos to the photo gallery and follows the adapter's display mode. In
 * SELECTED mode, positions and counts refer to the sorted selected list; otherwise they refer to
 * the sorted list of all photos. Lookups by id always search all items, and getPhotoById returns
 * null when no photo has that id.
 */
package com.facebook.photos.mediapicker;

import com.facebook.photos.base.media.PhotoItem;
import com.facebook.photos.base.photos.Photo;
import com.facebook.photos.photogallery.PhotoProvider;

public final class PhotoGalleryDataSource implements PhotoProvider {
    private MediaPickerAdapter adapter;

    public PhotoGalleryDataSource(MediaPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Photo getPhotoById(long photoId) {
        PhotoItem photo = this.adapter.findPhotoById(photoId);
        return photo != null ? photo.toPhoto() : null;
    }

    @Override
    public final Photo getPhoto(int position) {
        if (this.adapter.getSelectionMode() == MediaDisplayMode.SELECTED) {
            return this.adapter.getSelectedItem(position).toPhoto();
        }
        return this.adapter.getPhoto(position).toPhoto();
    }

    @Override
    public final int getPhotoCount() {
        return this.adapter.getSelectionMode() == MediaDisplayMode.SELECTED ? this.adapter.getSelectedCount() : this.adapter.getPhotoCount();
    }

    @Override
    public final int getPosition(long photoId) {
        PhotoItem photo = this.adapter.findPhotoById(photoId);
        // Returns -1 when the photo is not in the list for the current mode.
        return this.adapter.getSelectionMode() == MediaDisplayMode.SELECTED ? this.adapter.indexOfSelectedPhoto(photo) : this.adapter.indexOfPhoto(photo);
    }
}
