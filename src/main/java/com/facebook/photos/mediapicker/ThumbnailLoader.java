/*
 * Produces grid thumbnails for MediaBitmapHolders, taking each from the image cache when possible
 * and decoding it otherwise. Photos with crop info are cropped. Other photos are resized by
 * ImageResizer when the injected gate is enabled, or else decoded with sampling and rotated.
 * Non-photo items come from the MediaStore thumbnail fetcher. New bitmaps are cached under a key
 * built per item type. Decode failures mark the holder failed, while out-of-memory errors are only
 * reported to MemoryManager. loadIfMissing is the synchronized entry point.
 */
package com.facebook.photos.mediapicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.R;
import com.facebook.bitmaps.BitmapDecodeException;
import com.facebook.bitmaps.BitmapOutOfMemoryException;
import com.facebook.bitmaps.BitmapProcessingException;
import com.facebook.bitmaps.BitmapUtil;
import com.facebook.bitmaps.ImageResizer;
import com.facebook.device.memory.MemoryManager;
import com.facebook.inject.FbInjector;
import com.facebook.inject.InjectorApi;
import com.facebook.ipc.photos.MediaType;
import com.facebook.photos.base.data.CropInfo;
import com.facebook.photos.base.media.PhotoItem;
import com.facebook.photos.base.photos.LocalPhoto;
import com.facebook.photos.base.photos.PhotoSize;
import com.facebook.photos.crop.CropBitmapLoader;
import com.facebook.photos.mediapicker.experiment.PurgeableBitmapsGate;
import com.facebook.ui.images.cache.CachedImage;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.cache.ImageRequest;

import java.io.IOException;

import javax.annotation.Nullable;
import javax.inject.Inject;

public final class ThumbnailLoader {
    /**
     * Appended to the cache keys of cropped photos and non-photo items.
     */
    private static String cacheSuffix = "GridImageThumbnails";
    private MediaStoreThumbnailFetcher photoSource;
    private Context context;
    private ImageMediaCache imageCache;
    private ImageResizer imageResizer;
    private boolean useResizer;
    private int gridWidth;
    private int gridHeight;
    private LocalPhoto localPhoto;

    private static ThumbnailLoader buildFromInjector(InjectorApi injector) {
        return new ThumbnailLoader(injector.getInstance(Context.class), MediaStoreThumbnailFetcher.getInstance(), injector.getInstance(ImageMediaCache.class), injector.getInstance(ImageResizer.class), PurgeableBitmapsGate.create(injector));
    }

    public static ThumbnailLoader fromInjector(InjectorApi injector) {
        return buildFromInjector(injector);
    }

    @Inject
    public ThumbnailLoader(Context context, MediaStoreThumbnailFetcher photoSource, ImageMediaCache imageCache, ImageResizer imageResizer, @Nullable PurgeableBitmapsGate purgeableBitmapsGate) {
        this.photoSource = photoSource;
        this.context = context;
        this.imageCache = imageCache;
        this.imageResizer = imageResizer;
        // A null gate means the resizer is never used.
        this.useResizer = purgeableBitmapsGate != null ? purgeableBitmapsGate.isEnabled() : false;
        // Both sides come from the same dimension, so thumbnails are requested as squares.
        this.gridWidth = context.getResources().getDimensionPixelSize(R.dimen.multipicker_grid_size);
        this.gridHeight = context.getResources().getDimensionPixelSize(R.dimen.multipicker_grid_size);
        // One LocalPhoto is reused for every key build, so key building must not run concurrently.
        // Calls through the synchronized loadIfMissing are serialized.
        this.localPhoto = new LocalPhoto();
    }

    /**
     * Rotates about the bitmap's centre with filtering, so a 90 degree turn of a 400x300 bitmap
     * gives 300x400. Zero degrees returns the same bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap old, int degrees) {
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) degrees, ((float) old.getWidth()) / 2.0f, ((float) old.getHeight()) / 2.0f);
            old = Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), matrix, true);
        }
        return old;
    }

    /**
     * There are three kinds of key. A cropped photo uses its path plus the crop string and suffix.
     * Any other photo uses the LocalPhoto thumbnail request, which carries the orientation. Any
     * other item uses its path plus the suffix.
     */
    private ImageRequest buildCacheKey(MediaBitmapHolder holder) {
        Uri contentUri = Uri.parse(holder.getItem().getPath());
        ImageRequest cacheKey;
        if (holder.getItem().getType() == MediaType.PHOTO) {
            if (((PhotoItem) holder.getItem()).hasCropInfo()) {
                cacheKey = buildCropCacheKey(contentUri, ((PhotoItem) holder.getItem()).getCropInfo());
            } else {
                int rotation = holder.getItem() instanceof PhotoItem ? ((PhotoItem) holder.getItem()).getOrientation() : 0;
                this.localPhoto.setPath(holder.getItem().getPath());
                this.localPhoto.setOrientation(rotation);
                cacheKey = this.localPhoto.getSizedImage(PhotoSize.THUMBNAIL).getImageRequest();
            }
        } else {
            cacheKey = new ImageRequest(contentUri, ImageRequest.DEFAULT_OPTIONS, cacheSuffix);
        }
        return cacheKey;
    }

    private static ImageRequest buildCropCacheKey(Uri contentUri, CropInfo cropInfo) {
        return new ImageRequest(contentUri, ImageRequest.DEFAULT_OPTIONS, cropInfo.toString() + cacheSuffix);
    }

    private void loadThumbnail(MediaBitmapHolder holder) {
        Bitmap bmp;
        CachedImage cachedImage = null;
        ImageRequest request = buildCacheKey(holder);
        try {
            // An out-of-memory error on the cache lookup is reported, and the code then falls
            // through to decoding.
            cachedImage = (CachedImage) this.imageCache.get(request);
        } catch (OutOfMemoryError e) {
            handleOutOfMemory();
        }
        boolean isPhoto = holder.getItem().getType() == MediaType.PHOTO;
        if (cachedImage == null) {
            try {
                if (isPhoto) {
                    if (((PhotoItem) holder.getItem()).hasCropInfo()) {
                        bmp = CropBitmapLoader.loadCroppedBitmap((PhotoItem) holder.getItem(), this.gridWidth, this.gridHeight);
                    } else if (this.useResizer) {
                        bmp = this.imageResizer.resize(holder.getItem().getPath(), ((PhotoItem) holder.getItem()).getOrientation(), this.gridWidth, this.gridHeight);
                    } else {
                        bmp = BitmapUtil.decodeSampledBitmap(holder.getItem().getPath(), this.gridWidth, this.gridHeight);
                        bmp = rotateBitmap(bmp, ((PhotoItem) holder.getItem()).getOrientation());
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = true;
                    // A sample size of 2 halves each side, leaving a quarter of the pixels.
                    options.inSampleSize = 2;
                    options.inScaled = true;
                    bmp = this.photoSource.getThumbnail(this.context.getContentResolver(), holder.getItem().getId(), options);
                }
                if (bmp != null) {
                    cachedImage = CachedImage.fromBitmap(bmp);
                    this.imageCache.put(request, cachedImage);
                } else {
                    // A null bitmap marks the holder failed and nothing is cached.
                    holder.markFailed();
                }
            } catch (BitmapOutOfMemoryException e2) {
                // Out-of-memory cases leave the holder unmarked, so a later call can try again.
                handleOutOfMemory();
            } catch (BitmapDecodeException e3) {
                holder.markFailed();
            } catch (BitmapProcessingException e4) {
                holder.markFailed();
                e4.printStackTrace();
            } catch (ImageResizer.ImageResizingException e5) {
                holder.markFailed();
                e5.printStackTrace();
            } catch (OutOfMemoryError e6) {
                handleOutOfMemory();
            } catch (IOException e7) {
                holder.markFailed();
            }
        }
        // The holder receives the cached or freshly decoded bitmap. A failed load leaves it
        // without one.
        if (cachedImage != null) {
            holder.setBitmap(cachedImage.getBitmap());
        }
    }

    /**
     * Loads only when the holder has no bitmap, including when its soft reference was cleared.
     */
    final synchronized void loadIfMissing(MediaBitmapHolder holder) {
        if (!holder.hasBitmap()) {
            loadThumbnail(holder);
        }
    }

    final void clearCache() {
        this.imageCache.clear();
    }

    /**
     * MemoryManager is looked up through the injector on every call.
     */
    private void handleOutOfMemory() {
        MemoryManager.getInstance(FbInjector.get(this.context)).onOutOfMemory();
    }
}
