/*
 * Shows one photo in a zoomable image, fetching the screennail as the main image while a cached
 * thumbnail, or else a dark placeholder, shows meanwhile. The first finished download marks the
 * view loaded and runs at most one pending whenLoaded action. For a bitmap drawable it also
 * completes the future that getBitmap hands out. Photos that carry an orientation get their
 * rotation applied once the image reaches the loaded mode. The rotation is reset to 0 before each
 * setup.
 */
package com.facebook.photos.photogallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.photos.base.photos.OrientedPhoto;
import com.facebook.photos.base.photos.Photo;
import com.facebook.photos.base.photos.PhotoSize;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.widget.CustomFrameLayout;
import com.facebook.widget.images.ImageMode;
import com.facebook.widget.images.OnImageDownloadListener;
import com.facebook.widget.images.OnModeChangedListener;
import com.facebook.widget.images.UrlImage;
import com.facebook.widget.images.zoomableimageview.ZoomableImageView;
import com.google.common.util.concurrent.SettableFuture;

public class PhotoView<T extends Photo> extends CustomFrameLayout {
    UrlImage mUrlImage;
    private ImageMediaCache mImageCache;
    Photo mPhoto;
    private Runnable mOnLoadedRunnable;
    /**
     * Completed at most once, by the first download. It stays pending if that drawable is not a
     * BitmapDrawable.
     */
    private SettableFuture<Bitmap> mBitmapFuture;
    /**
     * Set by the first download and never cleared, so any later whenLoaded call runs its action at
     * once.
     */
    private boolean mIsLoaded;
    private boolean mHasScreennail;

    public PhotoView(Context context, T photo) {
        super(context, null);
        setContentView(R.layout.photo_view);

        this.mPhoto = photo;
        this.mUrlImage = (UrlImage) getView(R.id.photo);
        this.mImageCache = FbInjector.get(getContext()).getInstance(ImageMediaCache.class);
        this.mBitmapFuture = SettableFuture.create();
        updatePhotoParams();
    }

    private void updatePhotoParams() {
        // Resets the rotation so the image is drawn unrotated until onModeChanged applies an
        // orientation, which happens only for an OrientedPhoto.
        getZoomableImageView().setRotation(0);
        FetchImageParams thumbnail = this.mPhoto.getImageParams(PhotoSize.THUMBNAIL);
        FetchImageParams screennail = this.mPhoto.getImageParams(PhotoSize.SCREENNAIL);
        // The thumbnail is used only if it is already in ImageMediaCache; otherwise the static
        // placeholder resource is shown.
        boolean hasCachedThumbnail = thumbnail != null && this.mImageCache.get(thumbnail.getCacheKey()) != null;
        if (hasCachedThumbnail) {
            this.mUrlImage.setPlaceHolderScaleType(ImageView.ScaleType.MATRIX);
            this.mUrlImage.setPlaceholderImageParams(thumbnail);
        } else {
            this.mUrlImage.setPlaceHolderScaleType(ImageView.ScaleType.CENTER);
            this.mUrlImage.setPlaceHolderResourceId(R.drawable.photo_placeholder_dark);
        }

        this.mUrlImage.setOnImageDownloadListener(new OnImageDownloadListener() {
            @Override
            public final void onImageDownloaded(Drawable drawable) {
                PhotoView.this.onImageLoaded(drawable);
                // Unregistering after the first call means only the first download marks the view
                // loaded and completes the bitmap future.
                PhotoView.this.mUrlImage.setOnImageDownloadListener(null);
            }
        });
        this.mUrlImage.setOnModeChangedListener(new OnModeChangedListener() {
            @Override
            public final void onModeChanged(ImageMode newMode) {
                if (newMode == ImageMode.LOADED_IMAGE && (PhotoView.this.mPhoto instanceof OrientedPhoto)) {
                    ZoomableImageView zoomableImageView = PhotoView.this.getZoomableImageView();
                    OrientedPhoto photo = (OrientedPhoto) PhotoView.this.mPhoto;
                    zoomableImageView.setRotation(photo.getOrientation());
                }
            }
        });
        this.mUrlImage.setImageParams(screennail);
        this.mHasScreennail = screennail != null;
    }

    public void setPhotoOffset(float offset) {
        getZoomableImageView().setPhotoOffset(offset);
    }

    private void onImageLoaded(Drawable drawable) {
        this.mIsLoaded = true;
        if (this.mOnLoadedRunnable != null) {
            this.mOnLoadedRunnable.run();
            // Cleared after running, so each registered action runs once.
            this.mOnLoadedRunnable = null;
        }
        if (drawable instanceof BitmapDrawable) {
            this.mBitmapFuture.set(((BitmapDrawable) drawable).getBitmap());
        }
    }

    public UrlImage getUrlImage() {
        return this.mUrlImage;
    }

    public ZoomableImageView getZoomableImageView() {
        return (ZoomableImageView) this.mUrlImage.getImageView();
    }

    public T getPhoto() {
        return (T) this.mPhoto;
    }

    public com.google.common.util.concurrent.ListenableFuture<Bitmap> getBitmap() {
        // Prefers the bitmap already on screen; otherwise it returns the pending future, which
        // resolves on the first bitmap download.
        Bitmap bitmap = getCachedBitmap();
        return bitmap != null ? com.google.common.util.concurrent.Futures.immediateFuture(bitmap) : this.mBitmapFuture;
    }

    public Bitmap getCachedBitmap() {
        Drawable d = getUrlImage().getImageDrawable();
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return null;
    }

    /**
     * Only one action is held, so a second call before loading replaces the first. If the view is
     * already loaded, the action runs at once on the calling thread.
     */
    public final void whenLoaded(Runnable runnable) {
        this.mOnLoadedRunnable = runnable;
        if (this.mIsLoaded && this.mOnLoadedRunnable != null) {
            this.mOnLoadedRunnable.run();
            this.mOnLoadedRunnable = null;
        }
    }

    public final boolean isLoaded() {
        return this.mIsLoaded;
    }
}
